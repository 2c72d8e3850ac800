/*
 * Binds the ad_big_item layout, whose root RelativeLayout doubles as the ad container and must
 * hold a SalemAdsView with id adView. inflate builds the tree and passes its root to bind. bind
 * casts the root, finds the ad view and returns a holder with final fields, in which rootView and
 * adContainer are the same object.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.ads.SalemAdsView;
import com.dorrerex.rightalert.R;

public final class AdBigItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final SalemAdsView adView;

  private AdBigItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer,
      @NonNull SalemAdsView adView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adView = adView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The tree is attached on the next lines when
    // asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ad_big_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBigItemBinding bind(@NonNull View rootView) {
    // The root view itself is the ad container.
    RelativeLayout adContainer = (RelativeLayout) rootView;

    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException rather than the missing-view exception below.
    int id;
    missingId: {
      id = R.id.adView;
      SalemAdsView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      return new AdBigItemBinding((RelativeLayout) rootView, adContainer, adView);
    }
    // Reached only when adView is absent; the message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

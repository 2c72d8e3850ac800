/*
 * Binds fragment_read_rss_old: a LinearLayout root holding a RelativeLayout, another LinearLayout,
 * a ProgressBar, a TextView and a WebView. inflate creates the tree and calls bind, which finds
 * the five children by id in field order and stops at the first missing one. Unlike
 * FragmentReadRssBinding it has no included toolbar, and its llLoading is a RelativeLayout rather
 * than a Group. The two holders are therefore not interchangeable, though several field names
 * match.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class FragmentReadRssOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout here, so code that also handles FragmentReadRssBinding cannot treat
   * llLoading as the same type.
   */
  @NonNull
  public final RelativeLayout llLoading;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final WebView wvContent;

  /**
   * Private; only bind builds an instance, after every lookup returned non-null.
   */
  private FragmentReadRssOldBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout llLoading, @NonNull LinearLayout llRetry,
      @NonNull ProgressBar pgbLoading, @NonNull TextView tvLoading, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.llRetry = llRetry;
    this.pgbLoading = pgbLoading;
    this.tvLoading = tvLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadRssOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadRssOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching is done below on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_read_rss_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadRssOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById is generic, so if the view with this id is not a RelativeLayout, the
      // assignment throws ClassCastException here rather than the missing-view exception.
      id = R.id.llLoading;
      RelativeLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llRetry;
      LinearLayout llRetry = rootView.findViewById(id);
      if (llRetry == null) {
        break missingId;
      }

      id = R.id.pgbLoading;
      ProgressBar pgbLoading = rootView.findViewById(id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentReadRssOldBinding((LinearLayout) rootView, llLoading, llRetry, pgbLoading,
          tvLoading, wvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one alert_item row: a LinearLayout root holding an ImageView and a
 * TextView. inflate creates the tree, attaching it to a parent only on request, and bind looks up
 * imvChecked then tvTitle, stopping at the first one not found. A complete lookup yields a holder
 * with final fields; a gap ends in a NullPointerException that names the missing id.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class AlertItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvChecked;

  @NonNull
  public final TextView tvTitle;

  private AlertItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvChecked,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvChecked = imvChecked;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. addView below runs only if
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are absent the message names imvChecked, the
      // first one checked.
      id = R.id.imvChecked;
      ImageView imvChecked = rootView.findViewById(id);
      if (imvChecked == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // succeed.
      return new AlertItemBinding((LinearLayout) rootView, imvChecked, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

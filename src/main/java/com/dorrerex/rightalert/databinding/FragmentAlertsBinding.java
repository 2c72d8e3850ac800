/*
 * Binds fragment_alerts: a RelativeLayout root with two LinearLayouts and a RecyclerView. Either
 * inflate path builds the tree from R.layout.fragment_alerts and passes the root to bind, which
 * resolves llLoading, llRetry and rvAlerts in that order. The result is a holder whose final
 * fields all point into the one view tree. If a view is missing, bind instead raises a
 * NullPointerException carrying the resource name of the first one absent.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class FragmentAlertsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final RecyclerView rvAlerts;

  private FragmentAlertsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llRetry, @NonNull RecyclerView rvAlerts) {
    this.rootView = rootView;
    this.llLoading = llLoading;
    this.llRetry = llRetry;
    this.rvAlerts = rvAlerts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have no container to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step so the returned root is always the inflated view; inflating
    // with attachToRoot true would return the parent instead. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a missing llRetry leaves id equal to R.id.llRetry
      // for the message below.
      id = R.id.llLoading;
      LinearLayout llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.llRetry;
      LinearLayout llRetry = rootView.findViewById(id);
      if (llRetry == null) {
        break missingId;
      }

      id = R.id.rvAlerts;
      RecyclerView rvAlerts = rootView.findViewById(id);
      if (rvAlerts == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all three
      // lookups succeed.
      return new FragmentAlertsBinding((RelativeLayout) rootView, llLoading, llRetry, rvAlerts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

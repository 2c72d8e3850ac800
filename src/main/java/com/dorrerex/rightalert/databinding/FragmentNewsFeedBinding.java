/*
 * Binds fragment_news_feed, whose RelativeLayout root holds a Button, two LinearLayouts, a
 * SwipeRefreshLayout and a RecyclerView. inflate builds the tree from R.layout.fragment_news_feed
 * and passes the root to bind, which resolves the five views one after another in field order. If
 * all are found it returns a holder with final fields. At the first missing one it throws a
 * NullPointerException naming that id, and the later views are not looked up.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class FragmentNewsFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final SwipeRefreshLayout mySwipeRefresh;

  @NonNull
  public final RecyclerView rvRss;

  /**
   * Private, so a holder exists only after bind has found every view.
   */
  private FragmentNewsFeedBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRetry,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llRetry,
      @NonNull SwipeRefreshLayout mySwipeRefresh, @NonNull RecyclerView rvRss) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.llLoading = llLoading;
    this.llRetry = llRetry;
    this.mySwipeRefresh = mySwipeRefresh;
    this.rvRss = rvRss;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching below rather than inside inflate keeps the return value the layout root, since
    // inflate with attachToRoot true would return the parent.
    View root = inflater.inflate(R.layout.fragment_news_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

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

      // findViewById searches the root and all its descendants, so mySwipeRefresh and rvRss are
      // found wherever they sit below the root.
      id = R.id.mySwipeRefresh;
      SwipeRefreshLayout mySwipeRefresh = rootView.findViewById(id);
      if (mySwipeRefresh == null) {
        break missingId;
      }

      id = R.id.rvRss;
      RecyclerView rvRss = rootView.findViewById(id);
      if (rvRss == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even with all
      // five children found.
      return new FragmentNewsFeedBinding((RelativeLayout) rootView, btnRetry, llLoading, llRetry,
          mySwipeRefresh, rvRss);
    }
    // For example, without rvRss the block is left with id equal to R.id.rvRss, and the message
    // ends in id/rvRss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

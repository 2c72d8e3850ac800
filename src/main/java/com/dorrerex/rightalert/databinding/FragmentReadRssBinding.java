/*
 * Binds fragment_read_rss, a ConstraintLayout holding an included vote toolbar, a Group, a
 * ProgressBar, a second Toolbar, a TextView and a WebView. inflate builds the tree and passes the
 * root to bind, which checks the ids in field order. The included layout is not stored as a plain
 * view: bind finds its root by the include id and binds it through VoteToolbarLayoutBinding.bind,
 * so its children are reached through the nested holder in includeVoteToolbar. Any missing view
 * ends binding with a NullPointerException.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class FragmentReadRssBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested holder for the included layout; its getRoot is the view found under
   * include_vote_toolbar.
   */
  @NonNull
  public final VoteToolbarLayoutBinding includeVoteToolbar;

  /**
   * A ConstraintLayout Group holds no children of its own; it applies visibility to the views it
   * references.
   */
  @NonNull
  public final Group llLoading;

  @NonNull
  public final ProgressBar pgbLoading;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final WebView wvContent;

  private FragmentReadRssBinding(@NonNull ConstraintLayout rootView,
      @NonNull VoteToolbarLayoutBinding includeVoteToolbar, @NonNull Group llLoading,
      @NonNull ProgressBar pgbLoading, @NonNull Toolbar toolbar2, @NonNull TextView tvLoading,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.includeVoteToolbar = includeVoteToolbar;
    this.llLoading = llLoading;
    this.pgbLoading = pgbLoading;
    this.toolbar2 = toolbar2;
    this.tvLoading = tvLoading;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadRssBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadRssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_read_rss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadRssBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.include_vote_toolbar;
      View includeVoteToolbar = rootView.findViewById(id);
      if (includeVoteToolbar == null) {
        break missingId;
      }
      // The include is bound right after it is found. A child missing inside the include therefore
      // throws from the nested bind, naming that child's id, before llLoading and the later ids
      // here are checked.
      VoteToolbarLayoutBinding binding_includeVoteToolbar = VoteToolbarLayoutBinding.bind(includeVoteToolbar);

      id = R.id.llLoading;
      Group llLoading = rootView.findViewById(id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.pgbLoading;
      ProgressBar pgbLoading = rootView.findViewById(id);
      if (pgbLoading == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentReadRssBinding((ConstraintLayout) rootView, binding_includeVoteToolbar,
          llLoading, pgbLoading, toolbar2, tvLoading, wvContent);
    }
    // Only ids of this layout reach here; a failure inside the include has already thrown from the
    // nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

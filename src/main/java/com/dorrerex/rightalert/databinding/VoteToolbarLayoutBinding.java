/*
 * Binds vote_toolbar_layout, whose root is itself a Toolbar holding three ImageViews and two
 * TextViews. inflate builds the tree and forwards it to bind, and FragmentReadRssBinding.bind also
 * calls bind directly on the view found under its include id. bind finds the children in field
 * order, takes voteToolbar from the root itself, and returns a holder with final fields or throws
 * a NullPointerException for the first missing id. getRoot and voteToolbar return the same object.
 */
package com.dorrerex.rightalert.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dorrerex.rightalert.R;

public final class VoteToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final TextView voteDownCounterTextView;

  @NonNull
  public final ImageView voteDownImageView;

  /**
   * Same Toolbar instance as rootView, not a separate child view.
   */
  @NonNull
  public final Toolbar voteToolbar;

  @NonNull
  public final TextView voteUpCounterTextView;

  @NonNull
  public final ImageView voteUpImageView;

  private VoteToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull ImageView shareImageView,
      @NonNull TextView voteDownCounterTextView, @NonNull ImageView voteDownImageView,
      @NonNull Toolbar voteToolbar, @NonNull TextView voteUpCounterTextView,
      @NonNull ImageView voteUpImageView) {
    this.rootView = rootView;
    this.shareImageView = shareImageView;
    this.voteDownCounterTextView = voteDownCounterTextView;
    this.voteDownImageView = voteDownImageView;
    this.voteToolbar = voteToolbar;
    this.voteUpCounterTextView = voteUpCounterTextView;
    this.voteUpImageView = voteUpImageView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static VoteToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoteToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.vote_toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoteToolbarLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // When reached from FragmentReadRssBinding, rootView is the included view, so these lookups
      // cover only the include's subtree.
      id = R.id.share_imageView;
      ImageView shareImageView = rootView.findViewById(id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.vote_down_counter_textView;
      TextView voteDownCounterTextView = rootView.findViewById(id);
      if (voteDownCounterTextView == null) {
        break missingId;
      }

      id = R.id.vote_down_imageView;
      ImageView voteDownImageView = rootView.findViewById(id);
      if (voteDownImageView == null) {
        break missingId;
      }

      // The root view itself is the vote toolbar.
      Toolbar voteToolbar = (Toolbar) rootView;

      // The root cast above has already run, so a root of another type fails with
      // ClassCastException after the first three lookups and before these two.
      id = R.id.vote_up_counter_textView;
      TextView voteUpCounterTextView = rootView.findViewById(id);
      if (voteUpCounterTextView == null) {
        break missingId;
      }

      id = R.id.vote_up_imageView;
      ImageView voteUpImageView = rootView.findViewById(id);
      if (voteUpImageView == null) {
        break missingId;
      }

      // The root is cast again here; rootView and voteToolbar refer to one object, so a change
      // made through either field shows in the other.
      return new VoteToolbarLayoutBinding((Toolbar) rootView, shareImageView,
          voteDownCounterTextView, voteDownImageView, voteToolbar, voteUpCounterTextView,
          voteUpImageView);
    }
    // For instance, a layout lacking vote_up_imageView gets this far with id set to
    // R.id.vote_up_imageView, and the message ends in id/vote_up_imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

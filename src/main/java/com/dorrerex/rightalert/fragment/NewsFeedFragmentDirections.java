/*
 * Builds the navigation action that opens the article reader with a link, post id and title.
 * actionReadRss returns an empty ActionReadRss, and its chained setters fill the argument map. The
 * navigation framework then reads getActionId and getArguments to perform the move. equals,
 * hashCode and toString read the same map.
 */
package com.dorrerex.rightalert.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.dorrerex.rightalert.R;

import java.util.HashMap;

public class NewsFeedFragmentDirections {
  private NewsFeedFragmentDirections() {
  }

  public static ActionReadRss actionReadRss() {
    return new ActionReadRss();
  }

  public static class ActionReadRss implements NavDirections {
    /**
     * Holds only the arguments that were set, keyed by name; postId is stored boxed and is unboxed
     * again by getPostId.
     */
    private final HashMap arguments = new HashMap();

    private ActionReadRss() {
    }

    public ActionReadRss setLink(@NonNull String link) {
      if (link == null) {
        throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link", link);
      return this;
    }

    public ActionReadRss setPostId(int postId) {
      this.arguments.put("postId", postId);
      return this;
    }

    public ActionReadRss setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Copies only the keys that were set, so a missing argument is absent from the Bundle rather
      // than stored as null.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("link")) {
        String link = (String) arguments.get("link");
        __outBundle.putString("link", link);
      }
      if (arguments.containsKey("postId")) {
        int postId = (int) arguments.get("postId");
        __outBundle.putInt("postId", postId);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.actionReadRss;
    }

    @SuppressWarnings("unchecked")
    public String getLink() {
      return (String) arguments.get("link");
    }

    @SuppressWarnings("unchecked")
    public int getPostId() {
      return (int) arguments.get("postId");
    }

    @SuppressWarnings("unchecked")
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionReadRss that = (ActionReadRss) object;
      // Two actions differ if one has an argument set and the other does not, even when the values
      // read back are equal. Otherwise each value and the action id are compared.
      if (arguments.containsKey("link") != that.arguments.containsKey("link")) {
        return false;
      }
      if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null) {
        return false;
      }
      if (arguments.containsKey("postId") != that.arguments.containsKey("postId")) {
        return false;
      }
      if (getPostId() != that.getPostId()) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines link, postId, title and the action id in that order, multiplying by 31 at each
      // step; a null link or title contributes 0.
      int result = 1;
      result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
      result = 31 * result + getPostId();
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionReadRss(actionId=" + getActionId() + "){"
          + "link=" + getLink()
          + ", postId=" + getPostId()
          + ", title=" + getTitle()
          + "}";
    }
  }
}

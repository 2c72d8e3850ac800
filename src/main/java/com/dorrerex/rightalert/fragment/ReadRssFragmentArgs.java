/*
 * Copies the link, postId and title arguments of the RSS reading screen from a Bundle into a map,
 * and the getters return them cast back to their types.
 */
package com.dorrerex.rightalert.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ReadRssFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ReadRssFragmentArgs() {
  }

  /**
   * An argument the bundle lacks takes the graph's default.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ReadRssFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReadRssFragmentArgs __result = new ReadRssFragmentArgs();
    // Gives the bundle this class's loader before anything is read from it, for unparcelling the
    // values it holds.
    bundle.setClassLoader(ReadRssFragmentArgs.class.getClassLoader());
    __result.arguments.put("link", bundle.getString("link", ""));
    // A missing or null string reads as "" and a missing postId as 0, so the string getters never
    // return null and the int cast never unboxes null.
    __result.arguments.put("postId", bundle.getInt("postId", 0));
    __result.arguments.put("title", bundle.getString("title", ""));
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLink() {
    return (String) arguments.get("link");
  }

  @SuppressWarnings("unchecked")
  public int getPostId() {
    return (int) arguments.get("postId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }
}

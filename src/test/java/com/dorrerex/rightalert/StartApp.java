/*
 * Runs the app the way the launcher would and prints its screens instead of asserting. It prints
 * the toolbar title and each feed row, then, after the alerts menu item, each alert row. printRows
 * lays out every position with row, and texts collects the visible text in it.
 */
package com.dorrerex.rightalert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the app as Android would, with the
 * backend replacement running, and prints what its screens show.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        // Android has made RightAlertApplication from the manifest and run its onCreate
        MainActivity activity = openFeed();
        // peek leaves the started activity in the queue; it is printed only to note that something
        // opened over the feed.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("[the feed opened " + started.getComponent().getShortClassName() + " on top]");
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("== " + toolbar.getTitle() + " ==");
        printRows(activity.findViewById(R.id.rvRss));

        shadowOf(activity).clickMenuItem(R.id.alerts);
        waitFor("the alerts", () -> activity.findViewById(R.id.rvAlerts) != null
                && ((RecyclerView) activity.findViewById(R.id.rvAlerts)).getAdapter().getItemCount() > 0);
        System.out.println("== Alerts ==");
        printRows(activity.findViewById(R.id.rvAlerts));
    }

    private static void printRows(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(row(list, i), row);
            // A row with no visible text, such as an ad slot, prints as [ad].
            System.out.println(row.length() > 0 ? row.toString().trim() : "[ad]");
        }
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views are skipped along with their children. A TextView with text adds it
        // followed by two spaces, and other groups are walked depth first.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

package com.dorrerex.rightalert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.rightalert.utils.AppSettingsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): starts the app as Android would, with the
 * backend replacement running, and prints what its screens show.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        // Android has made RightAlertApplication from the manifest and run its onCreate
        waitFor("the app settings", () -> AppSettingsProvider.getInstance(RuntimeEnvironment.getApplication()).getAppSettings().adInterval == 5);
        initWorkManager();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("[the feed opened " + started.getComponent().getShortClassName() + " on top]");
        }
        RecyclerView feed = activity.findViewById(R.id.rvRss);
        waitFor("the news feed", () -> feed.getAdapter().getItemCount() > 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("== " + toolbar.getTitle() + " ==");
        printRows(feed);

        shadowOf(activity).clickMenuItem(R.id.alerts);
        waitFor("the alerts", () -> activity.findViewById(R.id.rvAlerts) != null
                && ((RecyclerView) activity.findViewById(R.id.rvAlerts)).getAdapter().getItemCount() > 0);
        System.out.println("== Alerts ==");
        printRows(activity.findViewById(R.id.rvAlerts));
    }

    private static void printRows(RecyclerView list) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            StringBuilder row = new StringBuilder();
            texts(list.findViewHolderForAdapterPosition(i).itemView, row);
            System.out.println(row.length() > 0 ? row.toString().trim() : "[ad]");
        }
    }

    private static void texts(View view, StringBuilder out) {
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

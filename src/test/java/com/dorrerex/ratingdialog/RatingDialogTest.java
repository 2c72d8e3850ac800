/*
 * Tests when the rating dialog appears: by launch count, by days since it was last shown, and by
 * the app's session count when the feed opens. Its state lives in a dedicated shared-preferences
 * file that the tests write to directly to set counts and dates. Later starts the count again. The
 * positive and negative buttons both stop further showings, and only the positive one opens the
 * store page. The negative one does this without marking the app as rated.
 */
package com.dorrerex.ratingdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dorrerex.rightalert.AppTestCase;
import com.dorrerex.rightalert.RightAlertApplication;
import com.dorrerex.rightalert.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatingDialogTest extends AppTestCase {
    private Activity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preferences = app().getSharedPreferences("com.dorrerex.rightalert.salem_rating_preferences", 0);
    }

    /** Shows the dialog when it may, as the feed does on opening */
    private AlertDialog open() {
        // Resetting clears the last dialog, so a null result means this call showed none.
        ShadowAlertDialog.reset();
        new RatingDialog(activity).showRatingDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling runs the work the click posted before the checks.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheTwentySecondSessionTheFeedShowsTheDialog() {
        // With 21 saved sessions, onCreate counts the 22nd, and with five launches stored the feed
        // shows the dialog.
        Preferences.saveInteger(app(), "rightAlert.app_session_counter", 21);
        app().onCreate();
        assertEquals(22, ((RightAlertApplication) app()).getSessions());
        preferences.edit().putInt("salem_rating.launch_times", 5).apply();

        openFeed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Right Alert", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void showsByLaunchCountAndLaterStartsTheCountAgain() {
        // Launches one to five show nothing, and the sixth shows the dialog.
        for (int launch = 1; launch <= 5; launch++) {
            assertNull("launch " + launch, open());
        }
        AlertDialog dialog = open();
        assertTrue(dialog.isShowing());
        // Later starts the launch count again, so the next opening shows nothing.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertNull(open());
    }

    @Test
    public void showsWhenTheDaysSinceItWasShownReachTheirLimit() {
        assertNull(open());
        // A last showing just over seven days ago reaches the day limit.
        preferences.edit().putLong("salem_rating.last_launch_date", System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000 - 1000).apply();
        assertTrue(open().isShowing());
    }

    @Test
    public void rateItOpensTheStoreAndNeverStopsItForGood() {
        preferences.edit().putInt("salem_rating.launch_times", 5).apply();
        press(open(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dorrerex.rightalert", store.getDataString());
        // Even with 50 launches and a zero last date, nothing shows after rating.
        preferences.edit().putInt("salem_rating.launch_times", 50).putLong("salem_rating.last_launch_date", 0).apply();
        assertNull(open());

        // Clearing the preferences starts the negative case fresh.
        preferences.edit().clear().putInt("salem_rating.launch_times", 5).apply();
        press(open(), DialogInterface.BUTTON_NEGATIVE);
        preferences.edit().putInt("salem_rating.launch_times", 50).apply();
        assertNull(open());
        assertFalse(preferences.getBoolean("salem_rating.was_rated", false));
    }
}

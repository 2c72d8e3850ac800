/*
 * Tests the app-open ad manager under Robolectric. When the process starts from launch, it shows
 * an ad, then fetches a new one after dismissal. A second show within fifteen seconds is skipped,
 * and a loaded ad counts as available for less than four hours. Listener callbacks are recorded as
 * strings in order, and shows are counted from the captured ads log. Times are aged by writing the
 * manager's private fields through reflection instead of waiting.
 */
package com.dorrerex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.dorrerex.rightalert.AppTestCase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AppOpenManagerTest extends AppTestCase {
    /**
     * Each listener callback appends its event name here, so assertions check both which callbacks
     * ran and their order.
     */
    private final List<String> events = new ArrayList<>();

    private final AppOpenManager.CustomAdOpenListener listener = new AppOpenManager.CustomAdOpenListener() {
        public void onAdLoaded(AppOpenAd appOpenAd) { events.add("loaded"); }
        public void onAdLoadFailed(LoadAdError loadAdError) { events.add("failed"); }
        public void onAdFailedToShow(AdError adError) { events.add("failed to show"); }
        public void onAdShowed() { events.add("showed"); }
        public void onAdDismissed() { events.add("dismissed"); }
    };

    private AppOpenManager manager;

    /**
     * Counts shows by splitting the captured ads log on the phrase and subtracting one from the
     * number of pieces.
     */
    private static int shows() {
        return log("MobileAds").split("full-screen ad shown").length - 1;
    }

    /** Moves one of the manager's recorded times into the past */
    private void setAgo(String field, long millis) throws Exception {
        // The field is found by name, so renaming it makes getDeclaredField throw
        // NoSuchFieldException and the test fails.
        Field time = AppOpenManager.class.getDeclaredField(field);
        time.setAccessible(true);
        time.setLong(manager, System.currentTimeMillis() - millis);
    }

    /**
     * Stops the last activity and idles the main looper for a second so the process lifecycle's
     * delayed stop arrives. A fresh activity then brings the app back to the foreground, as a new
     * start would.
     */
    private static ActivityController<Activity> restartProcess(ActivityController<Activity> last) {
        last.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    @After
    public void stopObserving() {
        // The manager is a lifecycle observer, and removing it keeps it from reacting to
        // activities in later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
    }

    @Test
    public void showsFromLaunchOnTheProcessStartAndNotAgainWithinFifteenSeconds() throws Exception {
        // the process lifecycle, as its provider starts it on a device
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();
        manager = AppOpenManager.getInstance(app());
        manager.showFromLaunch(listener);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        waitFor("the ad's end", () -> events.contains("dismissed"));
        assertEquals(List.of("loaded", "showed", "dismissed"), events);
        assertTrue(manager.isAdAvailable()); // fetched again for the next start

        ActivityController<Activity> second = restartProcess(first);
        // This restart comes within fifteen seconds of the last show, so the count stays at one.
        assertEquals(1, shows());

        // Aging the last show by 15001 ms, just past fifteen seconds, lets the next start show
        // again.
        setAgo("lastShowedTime", 15001);
        restartProcess(second);
        assertEquals(2, shows());
    }

    @Test
    public void loadedAdIsAvailableForFourHours() throws Exception {
        manager = AppOpenManager.getInstance(app());
        manager.fetchAd();
        waitFor("the ad", manager::isAdAvailable);
        // An ad 3 h 59 min old is still available, while one exactly four hours old has expired.
        setAgo("loadTime", Duration.ofHours(4).minusMinutes(1).toMillis());
        assertTrue(manager.isAdAvailable());
        setAgo("loadTime", Duration.ofHours(4).toMillis());
        assertFalse(manager.isAdAvailable());
    }
}

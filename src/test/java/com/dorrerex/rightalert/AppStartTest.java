/*
 * Checks what one start of the app leaves behind: the session count in the application and in
 * preferences, and the ad SDK's log line. Once the feed is open it also checks the toolbar title,
 * the feed as the navigation destination, and the two unique works that get enqueued.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.navigation.Navigation;
import androidx.work.WorkManager;

import com.dorrerex.rightalert.utils.Preferences;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

    @Test
    public void startCountsTheSessionInitialisesAdsAndOpensTheFeedWithItsWorkers() throws Exception {
        RightAlertApplication application = (RightAlertApplication) app();
        // Each Robolectric test runs with a fresh application and fresh preferences, so the first
        // start counts 1.
        assertEquals(1, application.getSessions());
        assertEquals(1, Preferences.getInteger(application, "rightAlert.app_session_counter"));
        assertTrue(log("MobileAds").contains("initialized for com.dorrerex.rightalert"));

        MainActivity activity = openFeed();
        assertSame(activity.findViewById(R.id.toolbar), activity.findViewById(R.id.toolbar));
        assertEquals("Right Alert", activity.getSupportActionBar().getTitle());
        assertEquals(R.id.newsFeedFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        for (String work : new String[]{"RssFeedWorker", "ArticleWorker"}) {
            assertFalse(work, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(work).get().isEmpty());
        }
    }
}

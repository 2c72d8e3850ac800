/*
 * Tests the interstitial flow: an ads activity that loads the ad, shows it and closes on
 * dismissal, plus the rules that gate it. Those rules cover install age, an interval in hours and
 * a fifteen-second pause between shows. Time moves forward by advancing the main looper's clock.
 * Ad requests and analytics events are read back from captured logs.
 */
package com.dorrerex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorrerex.rightalert.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class InterstitialTest extends AppTestCase {

    /**
     * Builds and sets up the ads activity, leaving the extra out entirely for null and passing an
     * empty string as given.
     */
    private static AdsActivity start(String adUnit) {
        Intent intent = new Intent(app(), AdsActivity.class);
        if (adUnit != null) {
            intent.putExtra(AdsActivity.AD_UNIT_EXTRA, adUnit);
        }
        return Robolectric.buildActivity(AdsActivity.class, intent).setup().get();
    }

    /**
     * Counts full-screen ad requests by splitting the log on the phrase and subtracting one.
     */
    private static int requests() {
        return log("MobileAds").split("full-screen ad requested").length - 1;
    }

    private static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void adsActivityShowsTheInterstitialClosesWhenDismissedAndWaitsFifteenSeconds() {
        AdsActivity activity = start("/21775744923/right_alert/interstitial");
        waitFor("the dismissed ad", activity::isFinishing);
        assertEquals(1, requests());
        // A display time above zero shows that showing the ad stored when it was displayed.
        assertTrue(Interstitial.getDisplayTime(app()) > 0);
        String analytics = log("FirebaseAnalytics");
        assertTrue(analytics.contains("Ad_Interstitial {Status=ShowedFullScreenContent, Type=Interstitial}"));
        assertTrue(analytics.contains("Ad_Interstitial {Status=DismissedFullScreenContent, Type=Interstitial}"));

        // Within fifteen seconds of the last display, a new activity finishes at once without a
        // second request.
        assertTrue(start("/21775744923/right_alert/interstitial").isFinishing());
        assertEquals(1, requests());
        // Once fifteen seconds have passed, the next activity requests an ad again.
        advance(Duration.ofSeconds(15));
        start("/21775744923/right_alert/interstitial");
        assertEquals(2, requests());
    }

    @Test
    public void adsActivityWithoutAnAdUnitClosesAtOnce() {
        assertTrue(start(null).isFinishing());
        assertTrue(start("").isFinishing());
        assertEquals(0, requests());
    }

    @Test
    public void displayRulesFollowTheInstallDayTheIntervalAndTheDelay() {
        Interstitial interstitial = new Interstitial(app(), "unit");
        assertFalse(interstitial.isInterstitialEnable(10)); // records the installation
        assertFalse(interstitial.isAvalilableToDisplay());
        // With 10 passed in, nine days after the recorded install is too soon and ten days is
        // enough.
        advance(Duration.ofDays(9));
        assertFalse(interstitial.isInterstitialEnable(10));
        advance(Duration.ofDays(1));
        assertTrue(interstitial.isInterstitialEnable(10));
        // Two checks in a row: the first passes and the second fails.
        assertTrue(interstitial.isAvalilableToDisplay());
        assertFalse(interstitial.isAvalilableToDisplay());
        // After 11 more hours the no-argument check still fails while passing 11 succeeds, and 23
        // hours in all is enough for it.
        advance(Duration.ofHours(11));
        assertFalse(interstitial.isAvalilableToDisplay());
        assertTrue(interstitial.isAvalilableToDisplay(11));
        advance(Duration.ofHours(12));
        assertTrue(interstitial.isAvalilableToDisplay());

        // setDisplayTime blocks canDisplay, and moving the stored time back 15001 ms under its
        // preference key lets it pass again.
        Interstitial.setDisplayTime(app());
        assertFalse(Interstitial.canDisplay(app()));
        Preferences.setInterstitialDisplayTime(app(), "ads_module_Interstitial_display_interval", System.currentTimeMillis() - 15001);
        assertTrue(Interstitial.canDisplay(app()));

        // canShow passes once, stays false for fourteen seconds and passes again at fifteen.
        assertTrue(interstitial.canShow());
        assertFalse(interstitial.canShow());
        advance(Duration.ofSeconds(14));
        assertFalse(interstitial.canShow());
        advance(Duration.ofSeconds(1));
        assertTrue(interstitial.canShow());
    }
}

/*
 * Tests the ad view that holds a network banner and a local image fallback. It checks the
 * requested sizes, the analytics events logged by screen and size, and the listener calls passed
 * on. It also checks when the view falls back to local ads. The helpers read the view's children
 * directly: the first is a layout wrapping the network ad view, the second is the local image. A
 * local ad is valid only while active and inside its start and end dates.
 */
package com.dorrerex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerex.ads.model.LocalAd;
import com.dorrerex.rightalert.AppTestCase;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SalemAdsViewTest extends AppTestCase {
    private Activity activity;

    @Before
    public void setUp() {
        // A real, set-up activity gives the views a context that can start activities when ads are
        // clicked.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The feed's ad slot: a medium rectangle that may fall back to local ads */
    private SalemAdsView feedSlot() {
        // The inflated slot is configured by its layout and starts loading without a loadAd call,
        // which the tests below rely on.
        View item = LayoutInflater.from(activity).inflate(com.dorrerex.rightalert.R.layout.ad_big_item, null);
        return item.findViewById(com.dorrerex.rightalert.R.id.adView);
    }

    private static AdSize requestedSize(SalemAdsView view) {
        // Depends on the child structure, a LinearLayout whose first child is the network ad view,
        // so changing that structure breaks these casts.
        return ((AdManagerAdView) ((LinearLayout) view.getChildAt(0)).getChildAt(0)).getAdSize();
    }

    private static View localImage(SalemAdsView view) {
        return view.getChildAt(1);
    }

    @Test
    public void feedSlotShowsTheBannerAndLogsItsEvents() {
        SalemAdsView view = feedSlot();
        List<String> passedOn = new ArrayList<>();
        // A dynamic proxy records every listener method's name, so the exact calls and their order
        // are checked without implementing each method.
        view.setSalemAdListener((SalemAdsView.SalemAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SalemAdsView.SalemAdListener.class}, (proxy, method, args) -> passedOn.add(method.getName())));
        waitFor("the banner", () -> log("FirebaseAnalytics").contains("Impression"));
        String analytics = log("FirebaseAnalytics");
        assertTrue(analytics.contains("Ad_Banner {Screen=Read RSS, Status=Received, Type=300x250}"));
        assertTrue(analytics.contains("Ad_Banner {Screen=Read RSS, Status=Impression, Type=300x250}"));
        // The feed slot asks for 300x250, matching the Type in its logged events.
        assertEquals(300, requestedSize(view).getWidth());
        assertEquals(250, requestedSize(view).getHeight());
        assertEquals(View.GONE, localImage(view).getVisibility());

        ((LinearLayout) view.getChildAt(0)).getChildAt(0).performClick();
        // One click on the network ad view gives both onAdClicked and onAdOpened, after the load
        // and impression calls.
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked", "onAdOpened"), passedOn);
        assertTrue(log("FirebaseAnalytics").contains("Ad_Banner {Screen=Read RSS, Status=Clicked, Type=300x250}"));
    }

    @Test
    public void offlineTheSlotShowsTheLocalDefaultImage() {
        // With no active network the slot never requests a banner; it shows the local image at
        // once and logs the offline status.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SalemAdsView view = feedSlot();
        assertEquals(View.VISIBLE, localImage(view).getVisibility());
        assertTrue(log("FirebaseAnalytics").contains("Local Ad Banner {Screen=Read RSS, Status=ad_offline_request_banner, Type=300x250}"));
        assertFalse(log("MobileAds").contains("banner requested"));
    }

    @Test
    public void failedBannerFallsBackToTheFirstValidLocalAdOfItsSize() {
        SalemAdsView view = new SalemAdsView(activity);
        // With an empty unit id the banner does not load, and since local ads are allowed the view
        // falls back to the local image.
        view.setAdUnitId("");
        view.setAdSize("MEDIUM_RECTANGLE");
        view.setScreenName("Feed");
        view.isAllowLocalAds(true);
        view.loadAd();
        waitFor("the local ad", () -> localImage(view).getVisibility() == View.VISIBLE);
        localImage(view).performClick();
        // The click opens the local ad's link, and the banner size below opens a different one, so
        // the local ad is picked by its size.
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example.com/books", click.getDataString());
        assertTrue(log("FirebaseAnalytics").contains("Local Ad Banner {Screen=Feed, Status=Requested, Type=300x250}"));

        SalemAdsView banner = new SalemAdsView(activity);
        banner.setAdUnitId("");
        banner.setAdSize("BANNER");
        banner.isAllowLocalAds(true);
        banner.loadAd();
        // BANNER requests a 320-wide ad view before the fallback appears.
        assertEquals(320, requestedSize(banner).getWidth());
        waitFor("the local banner", () -> localImage(banner).getVisibility() == View.VISIBLE);
        localImage(banner).performClick();
        assertEquals("https://shop.example.com/books-banner", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void localAdIsValidWhileActiveAndWithinItsDates() {
        SalemAdsView view = new SalemAdsView(activity);
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, used to place dates around
        // now.
        long day = 24L * 60 * 60 * 1000;
        LocalAd ad = new LocalAd();
        ad.isActive = true;
        ad.startDate = new Date(System.currentTimeMillis() - day);
        ad.endDate = new Date(System.currentTimeMillis() + day);
        assertTrue(view.isValidAd(ad));
        ad.isActive = false;
        assertFalse(view.isValidAd(ad));
        ad.isActive = true;
        // A start half a day ahead makes the ad invalid even though it is active and its end is
        // still ahead.
        ad.startDate = new Date(System.currentTimeMillis() + day / 2);
        assertFalse(view.isValidAd(ad));
        // With both dates in the past, the ad has ended and is invalid.
        ad.startDate = new Date(System.currentTimeMillis() - 2 * day);
        ad.endDate = new Date(System.currentTimeMillis() - day);
        assertFalse(view.isValidAd(ad));
    }
}

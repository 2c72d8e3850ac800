/*
 * Robolectric tests of the banner ad listeners and AdUtil on one screen that layOut rebuilds
 * before each test. The listeners are driven by calling their callbacks directly and by scrollTo,
 * which moves the ScrollView and then fires the scroll notification that their visibility checks
 * react to. AutomaticTrackingAdListener is judged by its analytics lines, CustomAdListener by the
 * calls it forwards.
 */
package com.dorrerex.tools.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrerex.rightalert.AppTestCase;
import com.dorrerex.tools.ads.samples.StaticAdFragment;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class AdListenersTest extends AppTestCase {
    private ScrollView parent;
    private AdManagerAdView ad;

    /** A 300x250 ad below the fold of a 400 pixel high scrolling screen */
    @Before
    public void layOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The 1000 pixel spacer puts the ad at y 1000 to 1250, below the 400 pixel window.
        content.addView(new View(activity), new LinearLayout.LayoutParams(300, 1000));
        ad = new AdManagerAdView(activity);
        ad.setAdSizes(new AdSize(300, 250));
        content.addView(ad, new LinearLayout.LayoutParams(300, 250));
        parent.addView(content);
        activity.setContentView(parent, new LinearLayout.LayoutParams(300, 400));
        // ScrollView measures its child's height unbounded, so the content keeps all 1250 pixels,
        // and positions are fixed before any test scrolls.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);
    }

    private void scrollTo(int y) {
        // ScrollView clamps the offset to 1250 - 400 = 850, so scrollTo(900) and scrollTo(950)
        // both land at 850, with the ad wholly in view.
        parent.scrollTo(0, y);
        // dispatchOnScrollChanged is not public API; calling it runs the scroll-changed listeners
        // now instead of on a draw pass.
        ReflectionHelpers.callInstanceMethod(parent.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void automaticListenerReportsEachEventAndOneImpressionOnceShown() {
        AutomaticTrackingAdListener listener = new AutomaticTrackingAdListener(app(), ad, parent, "Feed");
        listener.onAdLoaded();
        // At scroll 0 the window spans 0 to 400, so a load alone counts no impression.
        assertFalse(log("FirebaseAnalytics").contains("Impression"));
        scrollTo(900);
        // The ad is in view after both scrolls, yet the expected log holds one Impression line.
        scrollTo(950);
        listener.onAdFailedToLoad(new LoadAdError(3, "no ad"));
        listener.onAdOpened();
        // Requested precedes every callback, so it is written when the listener is built;
        // parameters come in key order because the analytics stub logs a TreeMap.
        assertEquals("Ad_Banner {Screen=Feed, Status=Requested, Type=300x250}\n"
                + "Ad_Banner {Screen=Feed, Status=Received, Type=300x250}\n"
                + "Ad_Banner {Screen=Feed, Status=Impression, Type=300x250}\n"
                + "Ad_Banner_error {Error=No fill, Screen=Feed, Status=Failed, Type=300x250}\n"
                + "Ad_Banner {Screen=Feed, Status=Clicked, Type=300x250}\n", log("FirebaseAnalytics"));
    }

    @Test
    public void customListenerCountsOneImpressionOnlyOnceTheAdIsLoaded() {
        List<String> calls = new ArrayList<>();
        CustomAdListener listener = new CustomAdListener(ad, parent, new CustomIAdListener() {
            public void onAdRequested() { calls.add("requested"); }
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdFailedToLoad(LoadAdError error) { calls.add("failed " + error.getCode()); }
            public void onAdOpened() { calls.add("opened"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onAdImpression() { calls.add("impression"); }
        });
        scrollTo(900); // shown, not loaded yet
        listener.onAdLoaded(); // loaded and shown
        // Scrolling away and back shows the ad again, but only one impression is expected.
        scrollTo(0);
        scrollTo(900);
        listener.onAdFailedToLoad(new LoadAdError(2, "network"));
        listener.onAdOpened();
        listener.onAdClosed();
        // requested is never called by the test, so CustomAdListener reports it on construction.
        assertEquals(List.of("requested", "loaded", "impression", "failed 2", "opened", "closed"), calls);
    }

    @Test
    public void adIsShownOnlyInsideItsParentsVisibleArea() {
        assertFalse(AdUtil.isViewShown(parent, ad));
        // At 700 the window spans 700 to 1100 and overlaps only the ad's top 100 pixels, which
        // already counts as shown.
        scrollTo(700);
        assertTrue(AdUtil.isViewShown(parent, ad));
        ad.setVisibility(View.GONE);
        assertFalse(AdUtil.isViewShown(parent, ad));
        assertEquals("No fill", AdUtil.getAdErrorReason(3));
        assertEquals("Unknown error", AdUtil.getAdErrorReason(42));
    }

    @Test
    public void staticAdSampleShowsItsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StaticAdFragment fragment = new StaticAdFragment();
        // commitNow runs synchronously, so the view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
        assertTrue(fragment.getView().isShown());
    }
}

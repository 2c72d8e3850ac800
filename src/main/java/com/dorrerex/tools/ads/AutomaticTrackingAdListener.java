/*
 * Reports the lifecycle of an Ad Manager banner to the analytics helper, tagging each event with
 * the ad size and screen name. Events are logged as Requested at construction, Received on load,
 * Failed with a reason on load errors, Clicked when opened, and Impression when the ad is visible
 * in the parent. Both the parent's scroll listener and onAdLoaded ask the shared AdImpression
 * whether an impression is due. Whichever finds it due with the ad shown logs it and marks it
 * displayed.
 */
package com.dorrerex.tools.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.dorrerex.analytics.FirebaseSalemAnalytics;
import com.dorrerex.analytics.SalemAnalyticsParamException;

public class AutomaticTrackingAdListener extends AdListener {
    FirebaseSalemAnalytics mAnalytics;
    View parent_view;
    AdManagerAdView ad_view;
    AdImpression impression;
    String type;
    String screen;

    public AutomaticTrackingAdListener(Context context, AdManagerAdView view_to_check,View parent, String screen_name) {
        mAnalytics = FirebaseSalemAnalytics.getInstance(context);
        parent_view = parent;
        ad_view = view_to_check;
        screen = screen_name;
        // Size label built from the ad size, for example "320x50" for a 320 by 50 banner; the
        // view's ad size must already be set, because getAdSize is dereferenced here.
        type = ad_view.getAdSize().getWidth() + "x" + ad_view.getAdSize().getHeight();
        impression = new AdImpression();
        // Scrolling can bring the ad into view after onAdLoaded found it hidden, so every scroll
        // of the parent repeats the impression check.
        parent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (impression.shouldImpress()) {
                    if (AdUtil.isViewShown(parent_view, ad_view)) {
                        impression.setDisplayed(true);

                        if(mAnalytics != null) {
                            try {
                                mAnalytics.logAd(type, screen, "Impression");
                            } catch (SalemAnalyticsParamException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        if(mAnalytics != null) {
            try {
                mAnalytics.logAd(type, screen, "Requested");
            } catch (SalemAnalyticsParamException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            mAnalytics.logAd(type, screen, "Received");
        } catch (SalemAnalyticsParamException e) {
            e.printStackTrace();
        }
        // Loaded is marked before the check, so an ad that is already on screen gets its
        // impression at load time without waiting for a scroll.
        impression.setLoaded(true);
        if (impression.shouldImpress()) {
            if (AdUtil.isViewShown(parent_view, ad_view)) {
                impression.setDisplayed(true);

                if(mAnalytics != null) {
                    try {
                        mAnalytics.logAd(type, screen, "Impression");
                    } catch (SalemAnalyticsParamException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if(mAnalytics != null) {
            try {
                // The numeric load error code is turned into a reason by AdUtil before it is
                // logged alongside the Failed event.
                mAnalytics.logAdError(type, screen, "Failed", AdUtil.getAdErrorReason(error.getCode()));
            } catch (SalemAnalyticsParamException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdOpened() {
        try {
            mAnalytics.logAd(type, screen, "Clicked");
        } catch (SalemAnalyticsParamException e) {
            e.printStackTrace();
        }
    }
}

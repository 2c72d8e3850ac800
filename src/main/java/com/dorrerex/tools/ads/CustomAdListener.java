/*
 * Forwards Ad Manager ad events to a caller-supplied CustomIAdListener and adds an impression
 * callback for when the ad is loaded and visible within the parent view. onAdRequested is called
 * from the constructor. Impressions are checked when the ad loads and on every scroll of the
 * parent, using one shared AdImpression state.
 */
package com.dorrerex.tools.ads;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class CustomAdListener extends AdListener {
    View parent_view;
    AdManagerAdView ad_view;
    AdImpression impression;
    CustomIAdListener listener;

    public CustomAdListener(AdManagerAdView view_to_check, View parent, CustomIAdListener ad_listener) {
        parent_view = parent;
        ad_view = view_to_check;
        impression = new AdImpression();
        listener = ad_listener;
        listener.onAdRequested();
        parent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (impression.shouldImpress()) {
                    if (AdUtil.isViewShown(parent_view, ad_view)) {
                        impression.setDisplayed(true);
                        listener.onAdImpression();
                    }
                }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        listener.onAdFailedToLoad(error);
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdLoaded() {
        // The caller hears onAdLoaded before any onAdImpression from the same load, because the
        // impression check runs afterwards.
        listener.onAdLoaded();
        impression.setLoaded(true);
        if (impression.shouldImpress()) {
            if (AdUtil.isViewShown(parent_view, ad_view)) {
                impression.setDisplayed(true);
                listener.onAdImpression();
            }
        }
    }

    @Override
    public void onAdOpened() {
        listener.onAdOpened();
    }
}

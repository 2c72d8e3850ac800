/*
 * Callbacks that CustomAdListener calls; onAdRequested and onAdImpression come from that
 * listener's own logic rather than straight from the ad SDK.
 */
package com.dorrerex.tools.ads;

import com.google.android.gms.ads.LoadAdError;

public interface CustomIAdListener {
    void onAdRequested();
    void onAdLoaded();
    void onAdFailedToLoad(LoadAdError error);
    void onAdOpened();
    void onAdClosed();
    void onAdImpression ();
}

// Stand-in for Google Mobile Ads (not rebuilt here): the members that Right Alert calls.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

public class AdManagerInterstitialAd extends FullScreenAd {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        load(context, adUnitId, callback, new AdManagerInterstitialAd(adUnitId));
    }
}

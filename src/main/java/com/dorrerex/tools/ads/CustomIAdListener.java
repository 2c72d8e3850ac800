package com.dorrerex.tools.ads;

import com.google.android.gms.ads.LoadAdError;

public interface CustomIAdListener {
    void onAdRequested();
    void onAdLoaded();
    void onAdFailedToLoad(LoadAdError errorCode);
    void onAdOpened();
    void onAdClosed();
    void onAdImpression ();
}

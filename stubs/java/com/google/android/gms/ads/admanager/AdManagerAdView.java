// Stand-in for Google Mobile Ads (not rebuilt here): the banner view, with the members that
// Right Alert calls. A request with an ad unit fills (loaded, then impression); an empty ad unit
// fails with ERROR_CODE_INVALID_REQUEST. Callbacks are posted on the main looper. A click on a
// filled banner reports clicked, then opened.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerAdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    /**
     * Keeps only the first size, while the SDK keeps them all.
     */
    public void setAdSizes(AdSize... adSizes) {
        mAdSize = adSizes[0];
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        Log.i("MobileAds", "banner requested: " + mAdUnitId + " content url " + request.getContentUrl());
        FullScreenAd.post(() -> {
            if (mAdListener == null) {
                return;
            }
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mAdListener.onAdFailedToLoad(new LoadAdError(AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit"));
            } else {
                mAdListener.onAdLoaded();
                mAdListener.onAdImpression();
                setOnClickListener(v -> {
                    mAdListener.onAdClicked();
                    mAdListener.onAdOpened();
                });
            }
        });
    }

    /**
     * These do nothing here, while the SDK pauses, resumes and destroys the ad.
     */
    public void pause() {}

    public void resume() {}

    public void destroy() {}
}

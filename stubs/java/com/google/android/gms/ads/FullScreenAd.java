// Stand-in for Google Mobile Ads (not rebuilt here): what its full-screen ads share.
// A request with an ad unit fills; show() reports shown, impression, then dismissed (as if closed
// at once). Every callback is posted on the main looper, never called from inside its cause.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class FullScreenAd {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private FullScreenContentCallback mCallback;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    protected static <AdT> void load(Context context, String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
        Log.i("MobileAds", "full-screen ad requested: " + adUnitId);
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public static void post(Runnable runnable) {
        sMain.post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        Log.i("MobileAds", "full-screen ad shown: " + mAdUnitId);
        post(() -> {
            if (mCallback != null) {
                mCallback.onAdShowedFullScreenContent();
                mCallback.onAdImpression();
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}

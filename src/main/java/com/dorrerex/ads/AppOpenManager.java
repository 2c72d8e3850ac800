/*
 * Loads and shows app open ads whenever the process returns to the foreground. One shared instance
 * registers for activity callbacks, to know which activity to show on, and for process lifecycle
 * events, whose ON_START triggers showAdIfAvailable. A held ad is shown only if it loaded under 4
 * hours ago, none is showing and more than 15 seconds passed since the last show; otherwise a new
 * load starts. An optional listener from showFromLaunch receives load and show events, and on load
 * the ad is shown right away.
 */
package com.dorrerex.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * usage : add these 2 line in class that extends Application
 *
 *      AppOpenManager appOpenManager;
 *      appOpenManager = AppOpenManager.getInstance(this);
 *
 */

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private static final String Ad_LAST_SHOW = "ads_module_app_open_ads_last_show";

    private CustomAdOpenListener mCustomListener;
    /**
     * Singleton slot filled by getInstance; later calls return it and ignore their argument.
     */
    private static AppOpenManager sInstance;
    private AppOpenAd appOpenAd = null;
    private String adUnitId;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    /**
     * Activity the ad is shown on: set when any activity starts or resumes and cleared when any
     * activity is destroyed.
     */
    private Activity currentActivity;

    /**
     * Static, so the flag is shared class-wide; set when the ad reaches the screen and cleared on
     * dismissal, it keeps showAdIfAvailable from showing twice.
     */
    private static boolean isShowingAd = false;

    /**
     * Epoch milliseconds of the last successful load and of the last show; lastShowedTime at 0
     * lets the first show pass the 15-second gate.
     */
    private long loadTime = 0L;
    private long lastShowedTime = 0L;
    private boolean isFromLaunch = false;
    private boolean shouldDisplay = true;

    /**
     * Constructor.
     */
    private AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Registering the observer makes ON_START of the whole process, routed through the
        // lifecycle adapter, call onStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // An empty unit ID resource makes fetchAd return without loading.
        adUnitId = myApplication.getString(R.string.ads_app_open_ads_unit_id);
    }

    public static AppOpenManager getInstance(Application myApplication) {
        if (sInstance == null) {
            sInstance = new AppOpenManager(myApplication);
        }
        return sInstance;
    }

    /**
     * Only stores the listener and a flag; the ad is shown when the next load started by fetchAd
     * completes, and only if a listener is still set then.
     */
    public void showFromLaunch(CustomAdOpenListener customAdOpenListener) {
        mCustomListener = customAdOpenListener;
        isFromLaunch = true;
    }

    /**
     * Attaches the callback before calling show so every show event reaches it; both steps need
     * appOpenAd non-null and use currentActivity.
     */
    private void setFullScreenContentCallback() {
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        super.onAdFailedToShowFullScreenContent(error);
                        Log.d(LOG_TAG, "Ad error");
                        if (mCustomListener != null) {
                            mCustomListener.onAdFailedToShow(error);
                            // Clearing the listener after a terminal event keeps a later load from
                            // reusing it and showing again as if from launch.
                            mCustomListener = null;
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        isShowingAd = true;
                        Log.d(LOG_TAG, "Ad showed");
                        lastShowedTime = (new Date()).getTime();
                        if (mCustomListener != null) {
                            mCustomListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Dropping the used ad makes isAdAvailable false, so the fetchAd just
                        // after starts a fresh load.
                        appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                        Log.d(LOG_TAG, "Ad dismissed");
                        if (mCustomListener != null) {
                            mCustomListener.onAdDismissed();
                            mCustomListener = null;
                        }
                    }
                };

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable() && canShow(15L)) {
            Log.d(LOG_TAG, "Will show ad.");
            setFullScreenContentCallback();
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    public void fetchAd() {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }

        // A fresh ad is already held, so no second load starts; an ad older than 4 hours counts as
        // absent and is replaced.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();

                        // With isFromLaunch set, the ad is shown as soon as it loads, but only
                        // while a listener is set.
                        if (mCustomListener != null) {
                            mCustomListener.onAdLoaded(ad);
                            if (isFromLaunch) {
                                setFullScreenContentCallback();
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Handle the error.
                        if (mCustomListener != null) {
                            mCustomListener.onAdLoadFailed(loadAdError);
                            mCustomListener = null;
                        }
                    }
                };
        AdManagerAdRequest request = getAdRequest();
        // Loads asynchronously against the application context for portrait orientation; results
        // arrive in loadCallback.
        AppOpenAd.load(this.myApplication, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    // Request an ad.
    private AdManagerAdRequest getAdRequest() {
        return new AdManagerAdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example with 4 hours: the limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded
        // 14,400,001 ms ago is reported as stale.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean canShow(long seconds) {
        long now = (new Date()).getTime();
        long sub = now - lastShowedTime;
        Log.d(LOG_TAG, "last display -> " + sub);
        // Example with 15 seconds: a show exactly 15,000 ms ago fails, since the gap must be
        // strictly greater, while 15,001 ms passes.
        return sub > seconds * 1000;
    }

    /**
     * When false, onStart skips showAdIfAvailable and so also the fetch it would start.
     */
    public void setShouldDisplay(boolean shouldDisplay) {
        this.shouldDisplay = shouldDisplay;
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() { return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4); }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs when the process comes to the foreground, not per activity, so moving between
        // activities inside the app does not show an ad.
        if (shouldDisplay) {
            showAdIfAvailable();
        }
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    public interface CustomAdOpenListener {
        void onAdLoaded(AppOpenAd appOpenAd);
        void onAdLoadFailed(LoadAdError loadAdError);
        void onAdFailedToShow(AdError adError);
        void onAdShowed();
        void onAdDismissed();
    }
}

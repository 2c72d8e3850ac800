/*
 * Loads an Ad Manager interstitial, shows it as soon as it loads, and forwards its events to one
 * optional listener after logging them to analytics. The request's content URL comes from
 * setContentUrl or, when unset or empty, from an app resource lookup. Separate gates decide
 * whether to load at all: canShow enforces 15 seconds between accepted calls,
 * isAvalilableToDisplay enforces an hour interval once 10 days have passed since its first check,
 * and canDisplay compares against a stored dismissal time. Gate timestamps and the activity
 * counter are kept through Preferences.
 */
package com.dorrerex.ads;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.dorrerex.analytics.FirebaseSalemAnalytics;
import com.dorrerex.analytics.SalemAnalytics;
import com.dorrerex.analytics.SalemAnalyticsParamException;
import com.dorrerex.tools.appresources.AppResources;

public class Interstitial {

    private final String TAG = "SALEM_ADS";
    private AdManagerInterstitialAd mInterstitial;
    private String mUnitId;
    private String mContentUrl;
    private InterstitialListener mListener;
    /**
     * Cast to Activity when a loaded ad is shown, so it must be an Activity for
     * displayInterstitial to work.
     */
    private Context mContext;

    private static final String INTERSTITIAL_ACTIVITY_COUNT = "ads_module_Interstitial_activity_count";
    private static final String INTERSTITIAL_LAST_SHOW = "ads_module_Interstitial_last_show";
    private static final String INTERSTITIAL_INSTALLATION_TIME = "ads_module_Interstitial_installation_time";
    private static final String INTERSTITIAL_DISPLAY_TIME = "ads_module_Interstitial_display_time";
    private static final String INTERSTITIAL_DISPLAY_INTERVAL = "ads_module_Interstitial_display_interval";

    /**
     * Hour intervals for isAvalilableToDisplay; the no-argument form uses 12.
     */
    public static final int INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS = 12;
    public static final int INTERSTITIAL_DISPLAY_EVERY_TWENTY_FOUR_HOURS = 24;

    public Interstitial(Context context, String unitId) {
        mUnitId = unitId;
        mContext = context;
    }

    /**
     * A null listener is ignored and the previous one kept.
     */
    public void setListener(InterstitialListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public void displayInterstitial() {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        String contentUrl = mContentUrl;

        // Example: with setContentUrl never called or given an empty string, the value is looked
        // up under ad_content_mapping; an empty result leaves the request without a content URL.
        if (mContentUrl == null || mContentUrl.isEmpty()) {
            contentUrl = AppResources.getInstance(mContext).getValueFromAndroid("ad_content_mapping");
        }

        if (!contentUrl.isEmpty()) {
            builder.setContentUrl(contentUrl);
        }

        AdManagerAdRequest adRequest = builder.build();
        AdManagerInterstitialAd.load(mContext, mUnitId, adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitial = interstitialAd;
                // Shows immediately on load, then notifies the listener, and only then attaches
                // the full-screen callback that drives the show, dismiss and failure events.
                mInterstitial.show((Activity) mContext);
                if (mListener != null) {
                    mListener.onAdLoaded(interstitialAd);
                }
                mInterstitial.setFullScreenContentCallback(mFullScreenContentCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // The load failure goes only to the listener; nothing is logged here.
                if (mListener != null) {
                    mListener.onAdFailedToLoad(loadAdError);
                }
            }
        });
    }

    /**
     * @param activity - pass activity if you want to call `finish()` method.
     */
    public void displayInterstitial(Activity activity) {
        // Throttled calls finish the given activity instead of loading; an allowed call stamps the
        // time, so a second call within 15 seconds is refused.
        if (canShow()) {
            displayInterstitial();
        } else {
            activity.finish();
        }
    }

    public boolean canShow() {
        Time now = new Time();
        now.setToNow();
        // Wall-clock time converted to whole seconds, the unit these gate times are stored in.
        Long ts = now.toMillis(false) / 1000;

        boolean canShow;
        Long lastShow = Preferences.getLong(mContext,INTERSTITIAL_LAST_SHOW);
        if (lastShow == 0) {
            canShow = true;
        } else {
            // Example: last accepted at 1,000 s and now 1,010 s gives 10, refused and not stored;
            // at 1,015 s it passes and 1,015 is saved. The lastShow < ts test also refuses when
            // the stored time lies in the future.
            canShow = lastShow < ts && ((ts - lastShow) >= 15);
        }

        if (canShow) {
            Preferences.saveLong(mContext,INTERSTITIAL_LAST_SHOW, ts);
        }

        return canShow;
    }

    public boolean isAvalilableToDisplay() {
        return isAvalilableToDisplay(INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS);
    }

    public boolean isAvalilableToDisplay(int hours) {
        Time now = new Time();
        now.setToNow();
        Long ts = now.toMillis(false) / 1000;

        boolean canShow = false;

        // Returns false, storing nothing, until 10 days after the first time isInterstitialEnable
        // stored an installation time.
        if (isInterstitialEnable(10)) {
            Long lastDisplay = Preferences.getLong(mContext,INTERSTITIAL_DISPLAY_TIME);

            if (lastDisplay == 0) {
                canShow = true;
            } else {
                // Integer division truncates: with hours 12, a gap of 43,199 s gives 11 / 12 = 0
                // and is refused, while 43,200 s gives 12 / 12 = 1 and passes, and the time is
                // stored.
                canShow = lastDisplay < ts && ((ts - lastDisplay) / 60 / 60 / hours >= 1);
            }

            if (canShow) {
                Preferences.saveLong(mContext,INTERSTITIAL_DISPLAY_TIME, ts);
            }
        }

        return canShow;
    }

    public boolean isInterstitialEnable(int daysAfterInstalled) {
        Time now = new Time();
        now.setToNow();
        Long ts = now.toMillis(false) / 1000;

        Long firstInstall = Preferences.getLong(mContext,INTERSTITIAL_INSTALLATION_TIME);

        // The first call seeds the reference time with now and returns false, so the count of days
        // starts from that call.
        if (firstInstall == 0) {
            Preferences.saveLong(mContext,INTERSTITIAL_INSTALLATION_TIME, ts);
            return false;
        }

        // Example with 10 days: the gap must reach 864,000 s, since 864,000 / 60 / 60 / 24 = 10.
        return firstInstall < ts && ((ts - firstInstall) / 60 / 60 / 24 >= daysAfterInstalled);
    }

    public static int activityCount(Context context) {
        // Increments the stored counter and returns the new value; resetActivityCount sets it back
        // to 0.
        int count = Preferences.getInteger(context, INTERSTITIAL_ACTIVITY_COUNT) + 1;
        Preferences.saveInteger(context, INTERSTITIAL_ACTIVITY_COUNT, count);
        return count;
    }

    public static void resetActivityCount(Context context) {
        Preferences.saveInteger(context, INTERSTITIAL_ACTIVITY_COUNT, 0);
    }

    public static void setDisplayTime(Context context) {
        // Stores milliseconds, unlike the second-based gates, and canDisplay reads it back in
        // milliseconds.
        Preferences.setInterstitialDisplayTime(context, INTERSTITIAL_DISPLAY_INTERVAL, System.currentTimeMillis());
    }

    public static Long getDisplayTime(Context context) {
        return Preferences.getInterstitialDisplayTime(context, INTERSTITIAL_DISPLAY_INTERVAL);
    }

    public static boolean canDisplay(Context context) {
        long delayInMilis = context.getResources().getInteger(R.integer.ads_interstitial_delay);
        long delta = System.currentTimeMillis() - getDisplayTime(context);
        // Example: if the resource delay were 30,000 ms and the stored time 30,000 ms ago, delta
        // equals the delay and display is refused; one more millisecond allows it.
        return delta > delayInMilis;
    }
    
    /**
     * Maps a failure code onto one of four labels for analytics; any other code yields Unknown
     * error.
     */
    private String getErrorReason(int errorCode) {
        switch (errorCode) {
            case AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR : {
                return "Internal error";
            }
            case AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST : {
                return "Invalid request";
            }
            case AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR : {
                return "Network Error";
            }
            case AdManagerAdRequest.ERROR_CODE_NO_FILL : {
                return "No fill";
            }
        }
        return "Unknown error";
    }

    /**
     * Each event is logged first and the listener is notified in finally, so a
     * SalemAnalyticsParamException from logging is printed and never stops the notification.
     */
    private FullScreenContentCallback mFullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            try {
                FirebaseSalemAnalytics.getInstance(mContext).logAdError(SalemAnalytics.AD_INTERSTITIAL, "", "FailedToShowFullScreenContent", getErrorReason(adError.getCode()));
            } catch (SalemAnalyticsParamException e) {
                e.printStackTrace();
            } finally {
                if (mListener != null) {
                    mListener.onAdFailedToShowFullScreenContent(adError);
                }
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Releases the reference once shown; a later show needs a new load through
            // displayInterstitial.
            mInterstitial = null;
            try {
                FirebaseSalemAnalytics.getInstance(mContext).logAd(SalemAnalytics.AD_INTERSTITIAL, "", "ShowedFullScreenContent");
            } catch (SalemAnalyticsParamException e) {
                e.printStackTrace();
            } finally {
                if (mListener != null) {
                    mListener.onAdShowedFullScreenContent();
                }
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            try {
                FirebaseSalemAnalytics.getInstance(mContext).logAd(SalemAnalytics.AD_INTERSTITIAL, "", "DismissedFullScreenContent");
            } catch (SalemAnalyticsParamException e) {
                e.printStackTrace();
            } finally {
                if (mListener != null) {
                    mListener.onAdDismissedFullScreenContent();
                }
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };

    public interface InterstitialListener {
        void onAdLoaded(AdManagerInterstitialAd interstitial);
        void onAdFailedToLoad(LoadAdError error);
        void onAdShowedFullScreenContent();
        void onAdDismissedFullScreenContent();
        void onAdFailedToShowFullScreenContent(AdError error);
    }
}

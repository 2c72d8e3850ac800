package com.dorrerex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Android Analytics Module with Google Firebase
 */
public class FirebaseSalemAnalytics extends SalemAnalytics {
    /**
     * Created lazily and kept for the process. The first caller's application context is held for
     * the instance's whole lifetime.
     */
    private static FirebaseSalemAnalytics sInstance;
    private Context mContext;
    private FirebaseAnalytics mFBAnalytics;

    private FirebaseSalemAnalytics(Context context) {
        mContext = context.getApplicationContext(); //prevent leaks by using app context
        mFBAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * A null params is replaced by an empty Bundle before logging, so callers may pass null for
     * events that have no parameters.
     */
    public void logEvent(String eventName, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }

        mFBAnalytics.logEvent(eventName, params);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static FirebaseSalemAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseSalemAnalytics(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Logs Screen hit to the analytic dashboard
     *
     * @param screen - Screen Name of the current screen on the app
     */

    public void logView(String screen) {
        // The event name and the parameter key are both "Screen". Every screen hit lands under one
        // event, with the screen name as the value.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SCREEN, screen);

        mFBAnalytics.logEvent(PARAM_SCREEN, bundle);
    }

    /**
     * @param notificationType Use one of these constants for LOCAL_NOTIFICATION or PUSH_NOTIFICATION
     * @param status           Represents the status of notification
     * @throws SalemAnalyticsParamException
     */
    public void logNotification(int notificationType, String status) throws SalemAnalyticsParamException {
        Bundle bundle = new Bundle();

        String eventName;
        // Any code other than LOCAL_NOTIFICATION or PUSH_NOTIFICATION throws before anything is
        // logged.
        if (notificationType == LOCAL_NOTIFICATION) {
            eventName = TYPE_LOCAL_NOTIFICATION_VALUE;
        } else if (notificationType == PUSH_NOTIFICATION) {
            eventName = TYPE_PUSH_NOTIFICATION_VALUE;
        } else {
            throw new SalemAnalyticsParamException("Notification type must be LOCAL_NOTIFICATION or PUSH_NOTIFICATION");
        }

        bundle.putString(PARAM_STATUS, status);
        // The Bundle carries Status plus a count of 1 keyed by the event name, for example
        // "Push_Notification" -> 1.
        bundle.putLong(eventName, 1);

        mFBAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Logs AdMob ad events to the analytics dashboard
     *
     * @param adType Ad Type
     *               AD_BANNER_320x50,
     *               AD_BANNER_300x250 or AD_INTERSTITIAL
     * @param screen Name of the screen in which the ad is being displayed
     * @param status Status of the ad
     * @throws SalemAnalyticsParamException
     */
    public void logAd(int adType, String screen, String status) throws SalemAnalyticsParamException {
        Bundle bundle = new Bundle();

        String eventName;
        // Both banner sizes share the "Ad_Banner" event and differ only by Type. Interstitial
        // events carry no Screen parameter. AD_APP_OPEN_AD is not accepted and throws.
        if (adType == AD_BANNER_320x50) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_320x50);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner";
        } else if (adType == AD_BANNER_300x250) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_300x250);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner";
        } else if (adType == AD_INTERSTITIAL) {
            bundle.putString(PARAM_TYPE, AD_TYPE_INTERSTITIAL);
            eventName = "Ad_Interstitial";
        } else {
            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }

        bundle.putString(PARAM_STATUS, status);

        mFBAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Logs AdMob ad events to the analytics dashboard
     *
     * @param adType Use one of,
     *               AD_BANNER_TYPE_320x50,
     *               AD_BANNER_TYPE_300x250 or AD_TYPE_INTERSTITIAL
     * @param screen Name of the screen in which the ad is being displayed
     * @param status Status of the ad
     * @throws SalemAnalyticsParamException
     */
    public void logAd(String adType, String screen, String status) throws SalemAnalyticsParamException {
        Bundle bundle = new Bundle();

        String eventName;
        // Matching is exact and case-sensitive against the constants. A null adType throws
        // NullPointerException, not SalemAnalyticsParamException.
        if (adType.equals(AD_BANNER_TYPE_320x50)) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_320x50);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner";
        } else if (adType.equals(AD_BANNER_TYPE_300x250)) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_300x250);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner";
        } else if (adType.equals(AD_TYPE_INTERSTITIAL)) {
            bundle.putString(PARAM_TYPE, AD_TYPE_INTERSTITIAL);
            eventName = "Ad_Interstitial";
        } else {
            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }

        bundle.putString(PARAM_STATUS, status);

        mFBAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Logs AdMob ad errors to the analytics dashboard
     *
     * @param adType Ad Type
     *               AD_BANNER_320x50,
     *               AD_BANNER_300x250 or AD_INTERSTITIAL
     * @param screen Name of the screen in which the ad is being displayed
     * @param status Failed status
     * @param error  Error message
     * @throws SalemAnalyticsParamException
     */
    public void logAdError(int adType, String screen, String status, String error) throws SalemAnalyticsParamException {
        Bundle bundle = new Bundle();

        String eventName;
        // Uses the same mapping as logAd, with "_error" appended to the event name and an Error
        // parameter added.
        if (adType == AD_BANNER_320x50) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_320x50);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner_error";
        } else if (adType == AD_BANNER_300x250) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_300x250);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner_error";
        } else if (adType == AD_INTERSTITIAL) {
            bundle.putString(PARAM_TYPE, AD_TYPE_INTERSTITIAL);
            eventName = "Ad_Interstitial_error";
        } else {
            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }

        bundle.putString(PARAM_STATUS, status);
        bundle.putString(PARAM_ERROR, error);

        mFBAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Logs AdMob ad errors to the analytics dashboard
     *
     * @param adType Use one of,
     *               AD_BANNER_TYPE_320x50,
     *               AD_BANNER_TYPE_300x250 or AD_TYPE_INTERSTITIAL
     * @param screen Name of the screen in which the ad is being displayed
     * @param status Failed status
     * @param error  Error message
     * @throws SalemAnalyticsParamException
     */
    public void logAdError(String adType, String screen, String status, String error) throws SalemAnalyticsParamException {
        Bundle bundle = new Bundle();

        String eventName;
        // Here too, a null adType throws NullPointerException before any event is logged.
        if (adType.equals(AD_BANNER_TYPE_320x50)) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_320x50);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner_error";
        } else if (adType.equals(AD_BANNER_TYPE_300x250)) {
            bundle.putString(PARAM_TYPE, AD_BANNER_TYPE_300x250);
            bundle.putString(PARAM_SCREEN, screen);

            eventName = "Ad_Banner_error";
        } else if (adType.equals(AD_TYPE_INTERSTITIAL)) {
            bundle.putString(PARAM_TYPE, AD_TYPE_INTERSTITIAL);
            eventName = "Ad_Interstitial_error";
        } else {
            throw new SalemAnalyticsParamException("Ad type must be AD_BANNER_320x50, AD_BANNER_320x250 or AD_INTERSTITIAL");
        }

        bundle.putString(PARAM_STATUS, status);
        bundle.putString(PARAM_ERROR, error);

        mFBAnalytics.logEvent(eventName, bundle);
    }

}

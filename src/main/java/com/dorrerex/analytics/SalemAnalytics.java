/*
 * Shared constants for the analytics module: Bundle keys, event and status strings, and the int
 * and String codes that select notification and ad types in FirebaseSalemAnalytics, which extends
 * this class.
 */
package com.dorrerex.analytics;

public class SalemAnalytics {
    /**
     * Values
     */
    protected static  final String PARAM_TYPE = "Type";
    /**
     * The Bundle keys are protected, so only subclasses build parameter bundles with them; logView
     * also uses PARAM_SCREEN as its event name.
     */
    protected static final String PARAM_SCREEN = "Screen";
    protected static final String PARAM_STATUS = "Status";
    protected static final String PARAM_ERROR = "Error";

    /**
     * Public names that callers can pass as event names through logEvent, for example
     * logEvent(PARAM_LOCAL_NOTIFICATION_OPEN, null), which sends an empty Bundle.
     */
    public static final String PARAM_LOCAL_NOTIFICATION_OPEN = "Local_Notification_Open";
    public static final String PARAM_PUSH_NOTIFICATION_OPEN = "Push_Notification_Open";
    public static final String PARAM_LOCAL_NOTIFICATION_DISMISS = "Local_Notification_Dismiss";
    public static final String PARAM_PUSH_NOTIFICATION_DISMISS = "Push_Notification_Dismiss";
    public static final String PARAM_LOCAL_NOTIFICATION_SENT = "Local_Notification_Sent";
    public static final String PARAM_LOCAL_NOTIFICATION_RECEIVED = "Local_Notification_Received";
    public static final String PARAM_LOCAL_NOTIFICATION_BLOCK = "Local_Notification_Block";
    public static final String PARAM_PUSH_NOTIFICATION_SENT = "Push_Notification_Sent";
    public static final String PARAM_PUSH_NOTIFICATION_RECEIVED = "Push_Notification_Received";

    /**
     * Status values go under the "Status" key; PARAM_NOTIFICATION_STATUS_RECEIVED and
     * PARAM_AD_STATUS_RECEIVED share the string "Received", so only the event name tells a
     * notification from an ad.
     */
    public static final String PARAM_NOTIFICATION_STATUS_CREATED = "Created";
    public static final String PARAM_NOTIFICATION_STATUS_DISMISS = "Dismiss";
    public static final String PARAM_NOTIFICATION_STATUS_ENABLE = "Enable";
    public static final String PARAM_NOTIFICATION_STATUS_DISABLE = "Disable";
    public static final String PARAM_NOTIFICATION_STATUS_BLOCK = "Block";
    public static final String PARAM_NOTIFICATION_STATUS_OPEN = "Open";
    public static final String PARAM_NOTIFICATION_STATUS_RECEIVED = "Received";

    public static final String PARAM_AD_STATUS_REQUESTED = "Requested";
    public static final String PARAM_AD_STATUS_RECEIVED = "Received";
    public static final String PARAM_AD_STATUS_FAILED = "Failed";
    public static final String PARAM_AD_STATUS_OPENED = "Opened";
    public static final String PARAM_AD_STATUS_CLOSED = "Closed";
    public static final String PARAM_AD_STATUS_LEFTAPPLICATION = "LeftApplication";
    public static final String PARAM_AD_STATUS_IMPRESSION = "Impression";
    public static final String PARAM_AD_STATUS_CLICKED = "Clicked";
    public static final String PARAM_AD_STATUS_SHOWED_FULLSCREEN_CONTENT = "ShowedFullScreenContent";
    public static final String PARAM_AD_STATUS_DISMISSED_FULLSCREEN_CONTENT = "DismissedFullScreenContent";
    public static final String PARAM_AD_STATUS_FAILED_TO_SHOW_FULLSCREEN_CONTENT = "FailedToShowFullScreenContent";

    public static final String PARAM_APP_OPEN_AD_STATUS_AD_LOADED = "AppOpenAdLoaded";
    public static final String PARAM_APP_OPEN_AD_STATUS_AD_FAILED_TO_LOAD = "AppOpenAdFailedToLoad";
    public static final String PARAM_APP_OPEN_AD_STATUS_AD_SHOWED = "AdShowedFullScreenContent";
    public static final String PARAM_APP_OPEN_AD_STATUS_AD_FAILED_TO_SHOW = "AdFailedToShowFullScreenContent";
    public static final String PARAM_APP_OPEN_AD_STATUS_AD_DISMISSED = "AdDismissedFullScreenContent";


    /**
     * The String overloads of logAd and logAdError compare against these with equals, so matching
     * is case-sensitive and a null adType throws NullPointerException.
     */
    public static final String AD_BANNER_TYPE_320x50 = "320x50";
    public static final String AD_BANNER_TYPE_300x250 = "300x250";
    public static final String AD_TYPE_INTERSTITIAL = "Interstitial";
    public static final String AD_TYPE_APP_OPEN_AD = "AppOpenAd";

    /**
     * logNotification maps 1001 to the event "Local_Notification" and 1002 to "Push_Notification";
     * any other int throws SalemAnalyticsParamException.
     */
    public static final int LOCAL_NOTIFICATION = 1001;
    public static final int PUSH_NOTIFICATION = 1002;

    /**
     * The int ad codes are turned into the matching String types above before logging, so both
     * logAd overloads send the same Bundle; for example, 2001 becomes "320x50".
     */
    public static final int AD_BANNER_320x50 = 2001;
    public static final int AD_BANNER_300x250 = 2002;
    public static final int AD_INTERSTITIAL = 2003;
    public static final int AD_APP_OPEN_AD = 2004;

    protected static final String TYPE_VIEW_VALUE = "ScreenView";
    /**
     * Besides naming the event, logNotification also stores the long 1 in the Bundle under this
     * same string as a key.
     */
    protected static final String TYPE_LOCAL_NOTIFICATION_VALUE = "Local_Notification";
    protected static final String TYPE_PUSH_NOTIFICATION_VALUE = "Push_Notification";
}

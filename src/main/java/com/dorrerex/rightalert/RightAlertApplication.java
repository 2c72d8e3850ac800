/*
 * Application subclass that exposes itself through a static accessor, counts app launches in
 * preferences and runs startup work for ads and settings in onCreate. It also wraps FCM topic
 * subscribe and unsubscribe calls, and holds an in-memory first-launch flag that callers can read
 * and clear.
 */
package com.dorrerex.rightalert;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dorrerex.ads.Interstitial;
import com.dorrerex.ads.SalemAdUtils;
import com.dorrerex.rightalert.utils.AppSettingsProvider;
import com.dorrerex.rightalert.utils.Preferences;

public class RightAlertApplication extends Application {
    private static RightAlertApplication sInstance;
    private int _sessions = 0;
    private final String APP_SESSION_COUNTER = "rightAlert.app_session_counter";
    private boolean isFirstLaunch;

    public static RightAlertApplication getInstance() {
        return sInstance;
    }

    /**
     * Assigning sInstance in the constructor makes getInstance non-null as soon as the system
     * creates the application object, before onCreate runs.
     */
    public RightAlertApplication() {
        super();

        // Caching instance
        sInstance = this;
    }

    public int getSessions() {
        return _sessions;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set again on every process start, so it marks the first screen of this run, not the
        // first install; setFirstLaunch lets screens clear it.
        isFirstLaunch = true;

        //Initializing Salem Ad Utils
        new SalemAdUtils().adInitialize(this);

        // Read, increment, write: a stored count of 4 becomes 5, is saved back and is exposed
        // through getSessions.
        int sessionCount = Preferences.getInteger(this, APP_SESSION_COUNTER);
        sessionCount++;
        Preferences.saveInteger(this, APP_SESSION_COUNTER, sessionCount);
        _sessions = sessionCount;

        //Synchronize app settings data
        AppSettingsProvider.getInstance(this).synchronizeData();

        Interstitial.resetActivityCount(this);
    }

    public void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> task.isSuccessful());
    }

    public void unSubscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> task.isSuccessful());
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }
}

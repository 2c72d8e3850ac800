/*
 * Keeps one process-wide settings object, created lazily under a lock. Construction starts from
 * defaults (interstitial ads on, an ad interval of 7) and then overlays the JSON last cached in
 * preferences. synchronizeData fetches fresh JSON with Volley and sends it through the same parse
 * step. That step replaces the settings and re-caches the raw string only when Gson produces a
 * non-null object. Readers take the current object from getAppSettings.
 */
package com.dorrerex.rightalert.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.model.AppSetting;

import java.util.Date;

public class AppSettingsProvider {
    private static final Object sLock = new Object();

    private static AppSettingsProvider sInstance;
    private static final String APP_SETTINGS_PREFERENCE_KEY = "right_alert.settings.key";
    private static final String TAG = "APP_SETTINGS";

    private Context mContext;
    private AppSetting mAppSettings;

    private AppSettingsProvider(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whichever
        // Activity or Service first asked for it.
        mContext = context.getApplicationContext();
        mAppSettings= new AppSetting();
        mAppSettings.showInterstitialAd = true;
        mAppSettings.adInterval = 7;
        // The cached JSON replaces the defaults only if it parses to a non-null object; otherwise
        // the defaults set above remain.
        String savedData = Preferences.getString(mContext, APP_SETTINGS_PREFERENCE_KEY);
        parseData(savedData);
    }

    public static AppSettingsProvider getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null)
                sInstance = new AppSettingsProvider(context);
            return sInstance;
        }
    }

    public void synchronizeData() {
        String url = mContext.getString(R.string.app_settings_url);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                s -> {
                    Log.d(TAG, s);
                    // A successful response is parsed like the cached copy, so it also becomes the
                    // cached copy for the next launch.
                    parseData(s);
                },
                e -> Log.e(TAG, e.toString())
        );
        RequestQueue.getInstance(mContext).addToRequestQueue(request);
    }

    private void parseData(String jsonString) {
        // DateDeserializer handles every Date field Gson meets while reading the settings.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        AppSetting data = gson.fromJson(jsonString, AppSetting.class);
        if (data != null) {
            mAppSettings = data;
            Preferences.saveString(mContext,APP_SETTINGS_PREFERENCE_KEY, jsonString);
        }
    }

    public AppSetting getAppSettings() {
        return mAppSettings;
    }
}

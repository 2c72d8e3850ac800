package com.dorrerex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Stores values for the ads module in a shared preference file
 */
public class Preferences {
    /**
     * Name of the shared preference file that every method here reads and writes. Renaming it
     * orphans all values already stored under the old name.
     */
    public final static String ADS_MODULE_PREFERENCES_KEY = "adsModule";

    /**
     * Stores string data in a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @param preferenceValue
     * @return boolean value indicating save success
     */
    public static boolean saveString(Context context, String preferenceKey, String preferenceValue) {
        // Only a NullPointerException, for example from a null context, is turned into false.
        // Other failures still propagate to the caller.
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    ADS_MODULE_PREFERENCES_KEY,
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(preferenceKey, preferenceValue);
            // commit writes synchronously, and its result is what the caller receives.
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores boolean data in a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @param preferenceValue
     * @return boolean value indicating save success
     */
    public static boolean saveBoolean(Context context, String preferenceKey, boolean preferenceValue) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    ADS_MODULE_PREFERENCES_KEY,
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(preferenceKey, preferenceValue);
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores int data in a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @param preferenceValue
     * @return boolean value indicating save success
     */
    public static boolean saveInteger(Context context, String preferenceKey, int preferenceValue) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    ADS_MODULE_PREFERENCES_KEY,
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(preferenceKey, preferenceValue);
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores long data in a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @param preferenceValue
     * @return boolean value indicating save success
     */
    public static boolean saveLong(Context context, String preferenceKey, long preferenceValue) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    ADS_MODULE_PREFERENCES_KEY,
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(preferenceKey, preferenceValue);
            return editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gets string data from a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @return string value, empty if not set
     */
    public static String getString(Context context, String preferenceKey) {
        SharedPreferences prefs = context.getSharedPreferences(
                ADS_MODULE_PREFERENCES_KEY,
                Context.MODE_MULTI_PROCESS);
        // Reading a key that was stored with a different type throws ClassCastException, so each
        // key must always be saved and read through the same type's methods.
        return prefs.getString(preferenceKey, "");
    }

    /**
     * Gets boolean data from a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @return boolean value, false if not set
     */
    public static boolean getBoolean(Context context, String preferenceKey) {

        SharedPreferences prefs = context.getSharedPreferences(
                ADS_MODULE_PREFERENCES_KEY,
                Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(preferenceKey, false);
    }

    /**
     * Gets int data from a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @return int value
     */
    public static int getInteger(Context context, String preferenceKey) {

        SharedPreferences prefs = context.getSharedPreferences(
                ADS_MODULE_PREFERENCES_KEY,
                Context.MODE_MULTI_PROCESS);
        // Returns 0 when the key is absent, which is the same as a stored 0.
        return prefs.getInt(preferenceKey, 0);
    }

    /**
     * Gets long data from a shared preference file
     *
     * @param context
     * @param preferenceKey
     * @return long value
     */
    public static long getLong(Context context, String preferenceKey) {

        SharedPreferences prefs = context.getSharedPreferences(
                ADS_MODULE_PREFERENCES_KEY,
                Context.MODE_MULTI_PROCESS);
        return prefs.getLong(preferenceKey, 0);
    }

    /**
     * Deletes saved string data
     *
     * @param context
     * @param preferenceKey
     */
    public static void deleteString(Context context, String preferenceKey) {
        // This stores an empty string rather than removing the key, so a later getString cannot
        // tell a deleted value from one that was never set.
        saveString(context, preferenceKey, "");
    }

    /**
     * Deletes all stored values for the ads module
     *
     * @param context
     */
    public static void deleteAllPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                ADS_MODULE_PREFERENCES_KEY,
                Context.MODE_MULTI_PROCESS);
        // Uses apply, so the clear is written in the background and no success result is
        // available, unlike the save methods, which commit synchronously.
        pref.edit().clear().apply();
    }

    /**
     * Saves the last time an interstitial ad was displayed
     *
     * @param context
     */
    public static void setInterstitialDisplayTime(Context context, String preferenceKey, Long preferenceValue) {
        // A null timestamp is ignored and leaves any earlier stored value in place.
        if (preferenceValue != null) {
            SharedPreferences prefs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                prefs = context.getSharedPreferences(ADS_MODULE_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
            else
                prefs = context.getSharedPreferences(ADS_MODULE_PREFERENCES_KEY, Context.MODE_PRIVATE);
            prefs.edit().putLong(preferenceKey, preferenceValue).commit();
        }
    }

    public static Long getInterstitialDisplayTime(Context context, String preferenceKey) {
        SharedPreferences prefs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            prefs = context.getSharedPreferences(ADS_MODULE_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
        else
            prefs = context.getSharedPreferences(ADS_MODULE_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Returns 0 when no time was stored, so the boxed result is never null here.
        return prefs.getLong(preferenceKey, 0);
    }
}

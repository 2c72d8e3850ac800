/*
 * Static helpers that read, write and remove values in one SharedPreferences file named by
 * ANALYTICS_PREFERENCES_KEY, so every typed getter and setter shares the same store. Writes go
 * through commit(), which blocks until the value is written to disk and returns success as a
 * boolean. Boolean, int and long access opens the file with MODE_MULTI_PROCESS on Honeycomb and
 * later. String access, key checks and deletion always use MODE_PRIVATE. When a key is absent, the
 * getters return a fixed default: an empty string, false or 0.
 */
package com.dorrerex.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AnalyticsPreferences {
    /**
     * File name for every preference read and write in this class; renaming it leaves values
     * stored under the old name unread.
     */
    public static final String ANALYTICS_PREFERENCES_KEY = "salemAnalytics";

    /**
     * Reports whether the key holds a value of any type; any exception, such as one from a null
     * context, is printed and the method returns false.
     */
    public static boolean isKeyExists(Context context, String key) {
        try {
            //get prefs
            SharedPreferences prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_PRIVATE);
            return prefs.contains(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the result of commit(), so false means the write did not reach disk; only a
     * NullPointerException is caught, so other runtime exceptions reach the caller.
     */
    public static boolean saveString(Context context, String key, String value) {
        try {
            SharedPreferences settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            return editor.commit();

        } catch (NullPointerException ex) {
            ex.printStackTrace();

            return false;
        }
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        try {
            final SharedPreferences settings;
            // MODE_MULTI_PROCESS asks the system to reload the file when another process has
            // changed it; below Honeycomb the plain private mode is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
            } else {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(key, value);
            return editor.commit();

        } catch (NullPointerException ex) {
            ex.printStackTrace();

            return false;
        }
    }

    public static boolean saveInteger(Context context, String key, int value) {
        try {
            final SharedPreferences settings;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
            } else {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(key, value);
            return editor.commit();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean saveLong(Context context, String key, long value) {
        try {
            final SharedPreferences settings;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
            } else {
                settings = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            return editor.commit();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the save methods, this catches no exception, so a null context throws; a missing key
     * returns "".
     */
    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_PRIVATE);

        return prefs.getString(key, "");
    }

    /**
     * A missing key reads as false, and NetworkReceiver treats that the same as a stored offline
     * status.
     */
    public static boolean getBoolean(Context context, String key) {
        final SharedPreferences prefs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
        } else {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }

        //get the value
        return prefs.getBoolean(key, false);
    }

    public static int getInteger(Context context, String key) {
        final SharedPreferences prefs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
        } else {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        // Returns 0 for a stored 0 and for a missing key alike; call isKeyExists to tell the two
        // apart.
        return prefs.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        final SharedPreferences prefs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, android.content.Context.MODE_MULTI_PROCESS);
        } else {
            prefs = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, 0);
    }

    /**
     * remove() drops the key whatever type it was stored as, so this also clears booleans and
     * numbers; the commit result is discarded.
     */
    public static void deleteString(Context context, String key) {
        context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Clears every key in this file, including the connection status that NetworkReceiver keeps.
     */
    public static void deleteAllPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ANALYTICS_PREFERENCES_KEY, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}

/*
 * Static helpers that read and write one app-wide SharedPreferences file, named by a single
 * constant, for strings, booleans, ints and longs. The save methods commit synchronously and
 * return whether the write succeeded, and the getters return a fixed default ("", false or 0) when
 * a key is absent. Most calls open the file with MODE_MULTI_PROCESS, while getInstance,
 * isKeyExists, getString and deleteAllPreferences use MODE_PRIVATE. AppResources keeps its cached
 * JSON here through saveString and getString.
 */
package com.dorrerex.tools.preferences;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public class Preferences {

    /**
     * Every helper must use this same file name, or values written by one method would not be seen
     * by the others.
     */
    private static final String SALEM_TOOLS_PREFERENCES_KEY = "salem.tools.preferences";

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Any exception also yields false, so false means either a missing key or a failed lookup.
     */
    public static boolean isKeyExists(Context context, String key) {
        try {
            return context.getSharedPreferences(
                    SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_PRIVATE).contains(key);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * commit writes synchronously and returns false if the write fails; a NullPointerException,
     * such as from a null context, also gives false.
     */
    public static boolean saveString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                    SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit();
            prefsEditor.putString(key, value);
            return prefsEditor.commit();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                    SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit();
            prefsEditor.putBoolean(key, value);
            return prefsEditor.commit();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveInteger(Context context, String key, int value) {
        try {
            SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                    SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit();
            prefsEditor.putInt(key, value);
            return prefsEditor.commit();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                    SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit();
            prefsEditor.putLong(key, value);
            return prefsEditor.commit();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Absent keys give "" rather than null, so callers test with isEmpty.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(
                SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(
                SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).getBoolean(key, false);
    }

    public static int getInteger(Context context, String key) {
        return context.getSharedPreferences(
                SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(
                SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).getLong(key, 0);
    }

    public static void deleteString(Context context, String key) {
        // remove deletes the entry under key whatever its stored type, not only strings.
        context.getSharedPreferences(SALEM_TOOLS_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
    }

    public static void deleteAllPreferences(Context context) {
        // apply writes asynchronously and reports no result, unlike the commit used by the other
        // writers.
        context.getSharedPreferences(SALEM_TOOLS_PREFERENCES_KEY,
                        Context.MODE_PRIVATE).edit().clear().apply();
    }
}

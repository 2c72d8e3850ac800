/*
 * Static helpers that read, write and delete typed values in one SharedPreferences file named by
 * RIGHTALERT_PREFERENCES_KEY. The save methods use commit, so they block until the write finishes
 * and return whether it succeeded. They catch only NullPointerException and return false in that
 * case. Readers return fixed defaults for missing keys: an empty string, false, 0 or 0L. Some
 * methods open the file in MODE_MULTI_PROCESS and others in MODE_PRIVATE, but all use the same
 * file name.
 */
package com.dorrerex.rightalert.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class Preferences {

    public static final String RIGHTALERT_PREFERENCES_KEY = "right_alert";

    public static boolean isKeyExists(Context context, String key) {
        boolean isContains = false;
        // Unlike the save methods, this catches any exception and then reports the key as absent.
        try {
            SharedPreferences pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
            isContains = pref.contains(key);}
        catch (Exception e) {
            e.printStackTrace();
        }
        return isContains;
    }

    public static boolean saveString(Context context, String key, String value) {
        boolean isSaved = false;
        try {
            // String writes open the file in MODE_MULTI_PROCESS on every SDK level, with no
            // version check.
            SharedPreferences sharedPreferences = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit runs synchronously and returns true only once the value is written to
            // storage.
            isSaved = editor.commit();
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        boolean isSaved = false;
        try {
            SharedPreferences pref ;
            // API 11 and later open the file in MODE_MULTI_PROCESS; older levels fall back to
            // MODE_PRIVATE.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
            }else{
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY,Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            isSaved = editor.commit();
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public static boolean saveInteger(Context context, String key, int value) {
        boolean isSaved = false;
        try {
            SharedPreferences pref;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
            }else{
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY,Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            isSaved = editor.commit();
        }catch(NullPointerException e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public static boolean saveLong(Context context, String key, long value) {
        boolean isSaved = false;
        try {
            SharedPreferences pref;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
            else
                pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong(key, value);
            isSaved = editor.commit();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // A missing key gives an empty string, which AppSettingsProvider hands to Gson on first
        // launch.
        return sharedPreferences.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences pref;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
        else
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);

        // A missing key reads as false, the same as a stored false.
        return pref.getBoolean(key, false);
    }

    public static int getInteger(Context context, String key) {
        SharedPreferences pref;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
        else
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // A missing key reads as 0, so use isKeyExists to tell it apart from a stored 0.
        return pref.getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences pref;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS);
        else
            pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // As with integers, 0L comes back for both a missing key and a stored 0L.
        return pref.getLong(key, 0L);
    }

    public static void deleteString(Context context, String key) {
        // This removes the key whatever type it holds; the commit result is discarded and
        // exceptions are not caught.
        context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_MULTI_PROCESS).edit().remove(key).commit();
    }

    public static void deleteAllPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(RIGHTALERT_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Clears every key in the file, including the settings JSON that AppSettingsProvider
        // caches there.
        pref.edit().clear().commit();
    }

}

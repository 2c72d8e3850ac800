/*
 * Reports whether an active network exists by checking ConnectivityManager for non-null active
 * network info; any exception, such as a null context, yields false.
 */
package com.dorrerex.rightalert.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionHelper {
    public static boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkAvailable = connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception ignored) {}

        return networkAvailable;
    }
}

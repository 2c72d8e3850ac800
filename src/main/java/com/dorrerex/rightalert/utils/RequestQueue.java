package com.dorrerex.rightalert.utils;

import android.content.Context;

import com.dorrerex.ads.AdsRequestQueue;

/**
 * The app's requests share the ads module's Volley queue.
 */
public class RequestQueue {
    public static AdsRequestQueue getInstance(Context context) {
        return AdsRequestQueue.getInstance(context);
    }
}

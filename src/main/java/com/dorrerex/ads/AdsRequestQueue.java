/*
 * Keeps one Volley queue per process, created lazily on the first getInstance call and built on
 * the application context; every request added here joins that one queue.
 */
package com.dorrerex.ads;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the application
 */
public class AdsRequestQueue {
    private static AdsRequestQueue sInstance;
    private final RequestQueue mQueue;

    private AdsRequestQueue(Context context) {
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads calling first at once cannot build two queues; only the first
     * call's context is used, and later ones are ignored.
     */
    public static synchronized AdsRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdsRequestQueue(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mQueue.add(request);
    }
}

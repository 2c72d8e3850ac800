/*
 * On each broadcast, polls network availability on a background thread and records the online
 * status in AnalyticsPreferences. All tasks share one single-thread executor, so overlapping
 * broadcasts are handled one after another. When the network comes back after a stored offline
 * status, or on the first check when no status has been saved, it logs one "Offline_session" event
 * and stores true.
 */
package com.dorrerex.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "SALEM_NET_MONITOR";
    private static final String CONNECTION_STATUS = "salem.analytics.connection.status";
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Receiver");

        waitForNetwork(context);
    }

    private void waitForNetwork(final Context context) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Ten polls 500 ms apart give up after about five seconds, and the stored status
                // is then left false.
                int retryCount = 10;

                do {
                    SystemClock.sleep(500);

                    if (Utils.isNetworkAvailable(context)) {
                        updateAnalyticsData(context);

                        if (!AnalyticsPreferences.getBoolean(context, CONNECTION_STATUS)) {
                            FirebaseSalemAnalytics.getInstance(context).logEvent("Offline_session", null);
                            AnalyticsPreferences.saveBoolean(context, CONNECTION_STATUS, true);
                        }

                        return;
                    } else {
                        AnalyticsPreferences.saveBoolean(context, CONNECTION_STATUS, false);
                    }

                    retryCount--;
                } while (retryCount > 0);
            }
        });
    }

    synchronized void updateAnalyticsData(Context context) {

    }
}

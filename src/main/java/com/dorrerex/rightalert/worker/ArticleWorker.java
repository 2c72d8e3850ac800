/*
 * Background job that fails when no network is available and otherwise only logs a debug line and
 * reports success.
 */
package com.dorrerex.rightalert.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrerex.rightalert.utils.ConnectionHelper;

public class ArticleWorker extends Worker{
    private static final String TAG = "WORKER_ARTICLES";
    public ArticleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Returning failure instead of retry tells WorkManager not to retry this run.
        if (!ConnectionHelper.isNetworkAvailable(getApplicationContext())) {
            return Result.failure();
        }
        Log.d(TAG,"WORKER thread");
        return Result.success();
    }
}

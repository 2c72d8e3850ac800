/*
 * Background job that discovers alert sources from the RSS feed. When online, it parses the feed,
 * creates an enabled alert for each site name not yet stored, and subscribes to that name's topic.
 * Database reads and writes run directly on the worker's thread.
 */
package com.dorrerex.rightalert.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.RightAlertApplication;
import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.model.RssItem;
import com.dorrerex.rightalert.room.AppDatabase;
import com.dorrerex.rightalert.room.dao.AlertDao;
import com.dorrerex.rightalert.utils.ConnectionHelper;
import com.dorrerex.rightalert.utils.RssFeedProvider;

import java.util.List;

public class RssFeedWorker extends Worker {
    private static final String TAG = "RSS_WORKER";
    public RssFeedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (!ConnectionHelper.isNetworkAvailable(getApplicationContext())) {
            return Result.failure();
        }
        AlertDao alertDao = AppDatabase.getInstance(getApplicationContext()).alertDao();
        List<RssItem> parsedItems = RssFeedProvider.parse(getApplicationContext().getString(R.string.feed_url));
        // A null or empty parse result means nothing to add and still counts as success.
        if (parsedItems != null && parsedItems.size() > 0) {
            for (RssItem item : parsedItems){
                Alert alert = new Alert();
                // Items with a null or empty site name are skipped, and the by-name lookup keeps
                // one alert per site name across runs. A new site "X" gets channel "X_channel".
                if (item.getSiteName() != null && !item.getSiteName().isEmpty() && alertDao.getByName(item.getSiteName()) == null) {
                    alert.setName(item.getSiteName());
                    alert.setEnable(true);
                    alert.setChannel(item.getSiteName() + "_channel");
                    alertDao.insert(alert);
                    RightAlertApplication.getInstance().subscribeToTopic(alert.getName());
                }
            }
        }
        Log.d(TAG,"RssFeedWorker");
        return Result.success();
    }
}

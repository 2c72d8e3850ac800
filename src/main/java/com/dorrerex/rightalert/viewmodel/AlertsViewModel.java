/*
 * Gives screens a filtered, observable list of stored alerts and saves alert changes off the main
 * thread. loadAlerts records the query and returns the DAO's LiveData for it. saveAlert hands the
 * alert to a thread-pool task that updates the row and then subscribes to, or unsubscribes from,
 * the topic named after the alert.
 */
package com.dorrerex.rightalert.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorrerex.rightalert.RightAlertApplication;
import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.room.AppDatabase;
import com.dorrerex.rightalert.room.dao.AlertDao;

import java.util.List;

public class AlertsViewModel extends AndroidViewModel {

    private AppDatabase mDb;
    private AlertDao alertDao;
    /**
     * Last query given to loadAlerts or setQuery, starting empty; it is only stored and returned
     * here and never triggers a query by itself.
     */
    private String mQuery;

    public AlertsViewModel(@NonNull Application application) {
        super(application);
        mDb = AppDatabase.getInstance(application);
        alertDao = mDb.alertDao();
        mQuery = "";
    }

    public LiveData<List<Alert>> loadAlerts(String query){
        mQuery = query;
        return alertDao.getAlertsByName(query);
    }

    public void saveAlert (Alert alert) {
        new SaveAlertAsync(alert).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String query) {
        this.mQuery = query;
    }

    /**
     * The row update runs before the topic change, so the stored enabled flag is written before
     * the subscription follows it; enabled subscribes and disabled unsubscribes, both keyed by the
     * alert's name.
     */
    private class SaveAlertAsync extends AsyncTask<Void,Void,Void>{
        private Alert mAlert;

        public SaveAlertAsync(Alert mAlert) {
            this.mAlert = mAlert;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            alertDao.update(mAlert);
            if (mAlert.isEnable()) {
                RightAlertApplication.getInstance().subscribeToTopic(mAlert.getName());
            } else {
                RightAlertApplication.getInstance().unSubscribeToTopic(mAlert.getName());
            }
            return null;
        }
    }
}

/*
 * A scheduled job that asks the AppResources singleton to queue a sync each time it runs.
 */
package com.dorrerex.tools.appresources;

import android.app.job.JobParameters;
import android.app.job.JobService;

@SuppressWarnings({"FieldCanBeLocal", "SpellCheckingInspection"})
public class AppResourcesJobService extends JobService {

    private static final String TAG = "SyncService";

    @Override
    public boolean onStartJob(JobParameters params) {
        updateAppResources();
        // False reports the work as finished at once; the Volley request then completes on its own
        // queue.
        return false;
    }

    public void updateAppResources() {
        AppResources.getInstance(getApplicationContext()).syncAppResources();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the scheduler to reschedule the job if it is stopped early.
        return true;
    }
}

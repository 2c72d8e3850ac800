package com.dorrerex.tools.appresources;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

class ServiceUtil {

    /**
     * This will schedule JobService with a minimum delay of 90 secs and a deadline of 15 minutes.
     */
    public static void scheduleJob(Context context) {
        ComponentName serviceName = new ComponentName(context, AppResourcesJobService.class);
        // Job id 0 means scheduling again replaces any pending job with this id.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
        // 90 * 1000 = 90,000 ms and 15 * 60 * 1000 = 900,000 ms.
        builder.setMinimumLatency(90 * 1000);
        builder.setOverrideDeadline(15 * 60 * 1000);

        JobScheduler jobScheduler =
            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }
}

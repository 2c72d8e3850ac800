/*
 * Tests AppResources against the local backend: getInstance starts a sync whose JSON lands in the
 * preference tools.app.resources, which stored() reads back. configured() wraps the app so the
 * enable flag and API key can be changed. The last test runs the same sync from both services and
 * checks the job ServiceUtil schedules.
 */
package com.dorrerex.tools.appresources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.dorrerex.rightalert.AppTestCase;
import com.dorrerex.tools.R;
import com.dorrerex.tools.preferences.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppResourcesTest extends AppTestCase {

    private static String stored() {
        return Preferences.getString(app(), "tools.app.resources");
    }

    @Test
    public void syncsWithTheBearerKeyAndGivesValuesByGroupAndKey() {
        AppResources resources = AppResources.getInstance(app());
        // Nothing else starts a sync, so getInstance must; the backend answers only a Bearer
        // header with the Base64 of its key.
        waitFor("the app resources", () -> !stored().isEmpty());
        assertEquals("https://news.example.com/", resources.getValueFromAndroid("ad_content_mapping"));
        assertEquals("support@rightalert.example.com", resources.getValueFromDefault("support_email"));
        // A key missing from a group, or an unknown group, gives an empty string.
        assertEquals("", resources.getValueFromAndroid("support_email"));
        assertEquals("", resources.getResourcesValue("ios", "ad_content_mapping"));
        assertEquals("101", resources.getNewsletterId());
    }

    /** The app with its app_resources_enable and app_resources_api_key set otherwise */
    private static Context configured(boolean enabled, String apiKey) {
        Resources base = app().getResources();
        // Built on the app's assets, metrics and configuration, so every other id resolves as in
        // the app.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.app_resources_enable ? enabled : super.getBoolean(id);
            }

            @Override
            public String getString(int id) {
                return id == R.string.app_resources_api_key ? apiKey : super.getString(id);
            }
        };
        return new ContextWrapper(app()) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the overrides for code that moves to the application
                // context.
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void disabledSyncOrAMissingKeyAsksForNothing() throws Exception {
        for (Context context : new Context[]{configured(false, "right-alert-resources-key"), configured(true, "")}) {
            AppResources.getInstance(context).syncAppResources();
            // With no state to wait for, the main looper runs about 500 ms, 25 rounds of 20 ms, so
            // any sync could finish before the check.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("", stored());
            endProcess();
        }
    }

    @Test
    public void servicesAskForTheSyncAndTheJobIsScheduled() {
        AppResources.getInstance(app());
        waitFor("the first sync", () -> !stored().isEmpty());
        // Clearing empties stored(), so the next wait passes only on a new sync.
        Preferences.deleteAllPreferences(app());

        Robolectric.buildService(AppResourcesService.class).create().startCommand(0, 1);
        waitFor("the service's sync", () -> !stored().isEmpty());
        Preferences.deleteAllPreferences(app());

        // false tells JobScheduler the job has no work still running.
        assertFalse("the job would hold its wakelock", Robolectric.buildService(AppResourcesJobService.class).create().get().onStartJob(null));
        waitFor("the job's sync", () -> !stored().isEmpty());

        ServiceUtil.scheduleJob(app());
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(AppResourcesJobService.class.getName(), job.getService().getClassName());
        // 90 * 1000 ms is a 90 second minimum delay.
        assertEquals(90 * 1000, job.getMinLatencyMillis());
    }
}

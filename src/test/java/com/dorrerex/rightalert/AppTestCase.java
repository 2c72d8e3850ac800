package com.dorrerex.rightalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import com.dorrerex.rightalert.utils.AppSettingsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs a test under Robolectric against the backend replacement, and does the host's part that
 * Android would: the providers' initialisation, and a new process (no singletons) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static because tests call stopBackend and startBackend themselves to cut the app off
     * mid-test.
     */
    private static Backend backend;
    private static ExecutorService workers;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What was written to logcat under the tag, one line a message */
    public static String log(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The app from its launcher, once the settings have come and the feed has loaded */
    public static MainActivity openFeed() {
        // The backend's adInterval is 5 while the default is 7. Seeing 5 means the settings
        // request at start has been answered.
        waitFor("the app settings", () -> AppSettingsProvider.getInstance(app()).getAppSettings().adInterval == 5);
        // Must run before the activity is built, since the feed's workers are enqueued as it
        // starts.
        initWorkManager();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.rvRss);
        waitFor("the news feed", () -> feed.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The view of a row, laid out as on a phone's screen */
    public static View row(RecyclerView list, int position) {
        // Scroll and then lay out at an exact 1080x1920. Without a layout pass,
        // findViewHolderForAdapterPosition gives null for the row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A device's clock shows the present */
    @Before
    public void setClock() {
        // Robolectric's SystemClock starts from its own fixed time. Set it to the wall clock so
        // the app's date handling sees the present.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** WorkManager's initialisation, as its provider does it on a device */
    public static void initWorkManager() {
        // Two real threads, so workers run beside the main looper that waitFor keeps idling.
        workers = Executors.newFixedThreadPool(2);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().setExecutor(workers).build());
    }

    @After
    public void endProcess() throws Exception {
        if (workers != null) { // the process ends with the workers it ran
            // Waiting for the workers stops one from writing into the next test's database.
            workers.shutdown();
            workers.awaitTermination(20, TimeUnit.SECONDS);
            workers = null;
        }
        // Close before the reference is dropped, or the next test's instance opens beside a
        // still-open database.
        com.dorrerex.rightalert.room.AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        // Each singleton the app keeps is nulled so the next test starts like a new process. A
        // singleton left out of this list carries state between tests. A renamed class or field
        // throws here.
        String[][] singletons = {
                {"com.dorrerex.rightalert.room.AppDatabase", "sInstance"},
                {"com.dorrerex.rightalert.utils.ArticleProvider", "sInstance"},
                {"com.dorrerex.rightalert.utils.AppSettingsProvider", "sInstance"},
                {"com.dorrerex.ads.AdsRequestQueue", "sInstance"},
                {"com.dorrerex.ads.AppOpenManager", "sInstance"},
                {"com.dorrerex.analytics.FirebaseSalemAnalytics", "sInstance"},
                {"com.dorrerex.tools.appresources.AppResources", "sInstance"},
                {WorkManagerImpl.class.getName(), "sDelegatedInstance"},
                {WorkManagerImpl.class.getName(), "sDefaultInstance"},
        };
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, as the app's threads and the backend answer */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Twenty seconds per wait. The 20 ms sleeps give the background threads and the backend
        // time to answer between idles.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs main-thread work posted by the final change before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.dorrerex.rightalert;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs a test under Robolectric against the backend replacement, and does the host's part that
 * Android would: the providers' initialisation, and a new process (no singletons) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** WorkManager's initialisation, as its provider does it on a device */
    public static void initWorkManager() {
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    @After
    public void endProcess() throws Exception {
        com.dorrerex.rightalert.room.AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}

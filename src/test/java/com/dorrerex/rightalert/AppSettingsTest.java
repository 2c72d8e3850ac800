/*
 * Checks how app settings travel from the backend into preferences and back. Each test first waits
 * until the request made at start has delivered an adInterval of 5. It then stops the backend and
 * builds a new settings provider by clearing the provider's singleton. The first test expects the
 * new provider to read the kept values from preferences. The second deletes preferences first,
 * then expects the defaults and no stored key after a failed synchronisation.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrerex.rightalert.model.AppSetting;
import com.dorrerex.rightalert.utils.AppSettingsProvider;
import com.dorrerex.rightalert.utils.Preferences;

import org.junit.Test;

import java.lang.reflect.Field;

public class AppSettingsTest extends AppTestCase {

    /**
     * Nulls the private static instance through reflection, so getInstance creates a new provider,
     * as after a process restart. That provider can only fill its settings from preferences or
     * from defaults.
     */
    private static AppSetting freshSettings() throws Exception {
        Field instance = AppSettingsProvider.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppSettingsProvider.getInstance(app()).getAppSettings();
    }

    @Test
    public void settingsAreFetchedAtStartKeptAndReadBackWithoutTheNetwork() throws Exception {
        waitFor("the app settings", () -> AppSettingsProvider.getInstance(app()).getAppSettings().adInterval == 5);
        assertTrue(Preferences.getString(app(), "right_alert.settings.key").contains("\"adInterval\":5"));
        stopBackend();
        try {
            AppSetting kept = freshSettings();
            assertEquals(5, kept.adInterval);
            assertTrue(kept.showInterstitialAd);
        } finally {
            startBackend();
        }
    }

    @Test
    public void settingsThatCantBeHadKeepTheDefaults() throws Exception {
        waitFor("the start's request", () -> AppSettingsProvider.getInstance(app()).getAppSettings().adInterval == 5);
        stopBackend();
        try {
            Preferences.deleteAllPreferences(app());
            AppSetting defaults = freshSettings();
            AppSettingsProvider.getInstance(app()).synchronizeData();
            waitFor("the failed request", () -> !log("APP_SETTINGS").isEmpty());
            assertEquals(7, defaults.adInterval);
            assertTrue(defaults.showInterstitialAd);
            assertFalse(Preferences.isKeyExists(app(), "right_alert.settings.key"));
        } finally {
            startBackend();
        }
    }
}

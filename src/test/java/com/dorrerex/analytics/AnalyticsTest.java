/*
 * Tests the analytics layer in four areas. It checks the event names and parameters logged for
 * each ad and notification type, and that types a call does not accept are refused. It checks the
 * offline-session event sent when the connection returns, and the local store of sent and unsent
 * screen views and events. Captured events are read back one line per event. Checked exceptions
 * from the logging calls are wrapped in IllegalStateException so they can run inside Runnable
 * lambdas.
 */
package com.dorrerex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrerex.analytics.database.DatabaseHandler;
import com.dorrerex.analytics.model.Event;
import com.dorrerex.analytics.model.ScreenView;
import com.dorrerex.rightalert.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTest extends AppTestCase {

    private static String events() {
        return log("FirebaseAnalytics");
    }

    @Test
    public void eventsCarryTheirNameAndParametersByAdAndNotificationType() throws Exception {
        FirebaseSalemAnalytics analytics = FirebaseSalemAnalytics.getInstance(app());
        // Interstitial events carry no Screen parameter, and both interstitial constants give the
        // same error event. Error calls add the Error text, and notification events carry their
        // type as a parameter set to 1.
        analytics.logAd(SalemAnalytics.AD_BANNER_320x50, "Feed", "Received");
        analytics.logAd(SalemAnalytics.AD_TYPE_INTERSTITIAL, "Feed", "Opened");
        analytics.logAdError(SalemAnalytics.AD_BANNER_TYPE_300x250, "Feed", "Failed", "No fill");
        analytics.logAdError(SalemAnalytics.AD_INTERSTITIAL, "Feed", "Failed", "Network Error");
        analytics.logAdError(SalemAnalytics.AD_TYPE_INTERSTITIAL, "Feed", "Failed", "No fill");
        analytics.logNotification(SalemAnalytics.PUSH_NOTIFICATION, "Open");
        analytics.logNotification(SalemAnalytics.LOCAL_NOTIFICATION, "Created");
        analytics.logView("Feed");
        assertEquals("Ad_Banner {Screen=Feed, Status=Received, Type=320x50}\n"
                + "Ad_Interstitial {Status=Opened, Type=Interstitial}\n"
                + "Ad_Banner_error {Error=No fill, Screen=Feed, Status=Failed, Type=300x250}\n"
                + "Ad_Interstitial_error {Error=Network Error, Status=Failed, Type=Interstitial}\n"
                + "Ad_Interstitial_error {Error=No fill, Status=Failed, Type=Interstitial}\n"
                + "Push_Notification {Push_Notification=1, Status=Open}\n"
                + "Local_Notification {Local_Notification=1, Status=Created}\n"
                + "Screen {Screen=Feed}\n", events());
    }

    @Test
    public void anyOtherTypeIsRefused() {
        FirebaseSalemAnalytics analytics = FirebaseSalemAnalytics.getInstance(app());
        // Each call pairs a logging method with a type it does not accept, including a raw size
        // string and an int.
        Runnable[] calls = {
                () -> rethrow(() -> analytics.logAd(SalemAnalytics.AD_APP_OPEN_AD, "Feed", "Received")),
                () -> rethrow(() -> analytics.logAd("728x90", "Feed", "Received")),
                () -> rethrow(() -> analytics.logAdError(1, "Feed", "Failed", "No fill")),
                () -> rethrow(() -> analytics.logAdError(SalemAnalytics.AD_TYPE_APP_OPEN_AD, "Feed", "Failed", "No fill")),
                () -> rethrow(() -> analytics.logNotification(SalemAnalytics.AD_BANNER_320x50, "Open")),
        };
        for (Runnable call : calls) {
            try {
                call.run();
                fail("accepted a wrong type");
            } catch (IllegalStateException e) {
                // The cause check confirms the refusal came from the logging call's own exception.
                assertTrue(e.getCause() instanceof SalemAnalyticsParamException);
            }
        }
        // Refused calls must log nothing.
        assertEquals("", events());
    }

    /**
     * Runnable cannot throw checked exceptions, so this interface and rethrow carry
     * SalemAnalyticsParamException out wrapped.
     */
    private interface Call {
        void run() throws SalemAnalyticsParamException;
    }

    private static void rethrow(Call call) {
        try {
            call.run();
        } catch (SalemAnalyticsParamException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void connectionBackAfterAnOfflineSpellLogsOneOfflineSession() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // A disconnected Wi-Fi network info makes the receiver see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        List<Thread> waiting = Collections.synchronizedList(new ArrayList<>());
        // The wrapper records each thread that opens shared preferences, showing that the
        // receiver's wait for the network runs off the test's thread.
        new NetworkReceiver().onReceive(new ContextWrapper(app()) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                waiting.add(Thread.currentThread());
                return super.getSharedPreferences(name, mode);
            }
        }, change);
        waitFor("the wait for the network", () -> !waiting.isEmpty());
        assertFalse("the main thread waits for the network", waiting.contains(Thread.currentThread()));
        // Going offline alone logs no event.
        assertEquals("", events());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Two broadcasts after the network returns must still give one offline session, and the
        // short sleep lets a duplicate appear before the exact comparison.
        app().sendBroadcast(change);
        app().sendBroadcast(change);
        waitFor("the offline session", () -> events().contains("Offline_session"));
        Thread.sleep(300);
        assertEquals("Offline_session {}\n", events());
    }

    @Test
    public void offlineStoreListsByStateAndMarksSent() {
        // Rows are stored with a sent flag: the lists filter by it and the update methods change
        // it by id.
        DatabaseHandler store = new DatabaseHandler(app());
        store.addScreenView(new ScreenView("Feed", false));
        store.addScreenView(new ScreenView("Reader", true));
        store.addEvent(new Event("Article", "click", "1029", 1, false));

        ArrayList<ScreenView> unsent = store.getScreenViews(false);
        assertEquals(1, unsent.size());
        assertEquals("Feed", unsent.get(0).getScreenName());
        store.updateScreenView(unsent.get(0).getID(), true);
        assertTrue(store.getScreenViews(false).isEmpty());
        // After marking, both screen views are in the sent list.
        assertEquals(2, store.getScreenViews(true).size());

        Event event = store.getEvents(false).get(0);
        assertEquals("Article/click/1029/1", event.getCategory() + "/" + event.getAction() + "/" + event.getLabel() + "/" + event.getValue());
        store.updateEvent(event.getID(), true);
        assertTrue(store.getEvents(false).isEmpty());
        assertEquals(1, store.getEvents(true).size());
    }
}

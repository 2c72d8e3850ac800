/*
 * Drives the messaging service directly: a new token is logged, and a received message with
 * neither title nor body posts nothing. Messages with a title or body are shown whether or not
 * they have a url. When a url is present in the data, the notification's tap leads to it. The
 * first test replays the content intent into MainActivity and expects the reader to load that url.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class PushMessageTest extends AppTestCase {

    @Test
    public void messageWithAUrlPostsANotificationThatOpensTheReader() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        assertTrue(log("MyFirebaseMsgService").contains("Refreshed token: token-1"));

        // The second argument is the title and the third the body; the assertions below expect an
        // empty title to be shown as the app's name.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("url", "https://news.example.com/articles/1017"), "", "Hearing opens"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("right_alert_news", notification.getChannelId());
        assertEquals("Right Alert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hearing opens", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent is what a tap would send. WorkManager is initialised before building
        // MainActivity, as openFeed does for the other tests.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        initWorkManager();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Navigation to the reader happens after the activity is created, so the test waits for it
        // rather than asserting at once.
        waitFor("the reader", () -> navController.getCurrentDestination().getId() == R.id.readRssFragment);
        assertEquals("https://news.example.com/articles/1017", navController.getCurrentBackStackEntry().getArguments().getString("link"));
        assertEquals("https://news.example.com/articles/1017", shadowOf((android.webkit.WebView) activity.findViewById(R.id.wvContent)).getLastLoadedUrl());
    }

    @Test
    public void messageWithoutNotificationPostsNothingAndOneWithoutUrlIsStillShown() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("url", "https://news.example.com/"), null, null));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Title", "Body"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Title", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}

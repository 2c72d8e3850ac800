/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification payload
 * into a system notification. onMessageReceived passes the title, body and data map to
 * sendNotification. sendNotification makes sure the notification channel exists, builds the
 * notification and, when the data map has a "url" entry, attaches a deep link that opens
 * readRssFragment with that link as its argument. onNewToken logs each refreshed token and hands
 * it to sendRegistrationToServer.
 */
package com.dorrerex.rightalert;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.navigation.NavDeepLinkBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "Algo llega");
        // Messages with only a data payload fail this check and are never shown; the data map is
        // used only as extras for a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            if (remoteMessage.getData().get("url") != null)
                Log.d("URLT", remoteMessage.getData().get("url"));
            // The whole data map is passed so that sendNotification can look up the "url" key
            // itself.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
        }
    }


    /**
     * Called when the FCM registration token is generated or refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, Map<String, String> extras) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.default_notification_channel_id);
            CharSequence name = getString(R.string.default_notification_channel_id);
            String description = getString(R.string.default_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a 100
            // ms wait before the first buzz.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A missing or empty title falls back to the fixed app name, so the notification never
        // shows a blank title line.
        if (title == null || title.isEmpty())
            title = "Right Alert";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_stat)
                        .setLargeIcon(icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        // Without a "url" key no content intent is attached, so the notification has no
        // destination to open.
        if (extras != null) {
            if (extras.containsKey("url")) {
                String link = extras.get("url");
                // The URL is passed to readRssFragment under the argument name "link", not "url".
                Bundle bundle = new Bundle();
                bundle.putString("link", link);
                PendingIntent resultPendingIntent =
                        new NavDeepLinkBuilder(this)
                                .setGraph(R.navigation.main_navigation)
                                .setDestination(R.id.readRssFragment)
                                .setArguments(bundle)
                                .createPendingIntent();
                notificationBuilder.setContentIntent(resultPendingIntent);
            }
        }
        // The fixed id 0 makes each new notification replace the one already posted with that id
        // instead of stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());

    }
}

// Stand-in for Firebase Cloud Messaging (a cloud service, not rebuilt here): topic changes are
// written to logcat and complete at once.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i(TAG, "subscribed to topic " + topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Log.i(TAG, "unsubscribed from topic " + topic);
        return Tasks.forResult(null);
    }
}

/*
 * Accepts broadcasts without acting on them; nothing in onReceive starts a service or triggers a
 * sync.
 */
package com.dorrerex.tools.appresources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppResourcesStartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // intentionally does nothing
    }
}

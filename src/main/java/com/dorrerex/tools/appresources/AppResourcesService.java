/*
 * A service that queues an AppResources sync both when it is started and when a client binds to
 * it. Binding hands back a local binder that exposes this service instance.
 */
package com.dorrerex.tools.appresources;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class AppResourcesService extends Service {

    private final IBinder mBinder = new MyBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateAppResouces();
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        updateAppResouces();
        return mBinder;
    }

    /**
     * Works only for clients in the same process, since it returns the object itself.
     */
    public class MyBinder extends Binder {
        AppResourcesService getService() {
            return AppResourcesService.this;
        }
    }

    public void updateAppResouces() {
        Log.d("APP_RESOURCES", "from service");
        AppResources.getInstance(getApplicationContext()).syncAppResources();
    }
}

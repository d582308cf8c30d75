/*
 * Plain started Service used below API 26; it only forwards its lifecycle and start commands to an
 * AppWidgetServiceManager.
 */
package com.dalratix.av.avcontroller.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppWidgetServiceForPreN extends Service {

    private AppWidgetServiceManager manager;

    /**
     * Returning null means the service cannot be bound and runs only through startService.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        manager = new AppWidgetServiceManager();
        manager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        manager.release();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return manager.handleStartCommand(intent, flags, startId);
    }
}

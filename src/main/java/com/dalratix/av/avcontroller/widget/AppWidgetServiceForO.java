/*
 * JobIntentService front end for API 26 and up that creates one AppWidgetServiceManager per
 * service instance and hands it every start command and queued work item.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

public class AppWidgetServiceForO extends JobIntentService {

    /** Job id for enqueueWork; one fixed id for all work of this service. */
    private static final int JOB_ID = 1;

    private AppWidgetServiceManager manager;

    public static void startWork(final Context context, final Intent intent) {
        enqueueWork(context, AppWidgetServiceForO.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // register must run before the manager handles anything, since it stores the context used
        // to build the widget.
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

    /**
     * Runs on the JobIntentService worker thread.
     */
    @Override
    protected final void onHandleWork(final Intent intent) {
        manager.handleWork(intent);
    }
}

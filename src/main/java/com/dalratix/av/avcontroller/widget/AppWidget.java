/*
 * Keeps the widget's background service in step with widget broadcasts: each broadcast other than
 * the disable one starts the service variant for the API level, and disabling the last widget
 * stops it. On API 26 and up the work is enqueued, and the save-instance broadcast is sent as
 * well.
 */
package com.dalratix.av.avcontroller.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AppWidget extends AppWidgetProvider {

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);

        if (context != null) {
            // The class must match the one onReceive starts for the same API level, or stopService
            // would target a service that is not running.
            final Intent serviceIntent = (Build.VERSION.SDK_INT >= 26) ?
                    new Intent(context, AppWidgetServiceForO.class) :
                    new Intent(context, AppWidgetServiceForPreN.class);
            try {
                context.stopService(serviceIntent);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        // super.onReceive has already routed this action to onDisabled; returning here keeps that
        // stop from being undone by a fresh start.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            return;
        }
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                final Intent serviceIntent = new Intent(context, AppWidgetServiceForO.class);
                AppWidgetServiceForO.startWork(context, serviceIntent);

                final Intent saveIntent = new Intent();
                saveIntent.setAction(AppWidgetServiceManager.ACTION_SAVE_INSTANCE);
                context.sendBroadcast(saveIntent);
            } else {
                final Intent serviceIntent = new Intent(context, AppWidgetServiceForPreN.class);
                context.startService(serviceIntent);
            }
        }
    }

}

/*
 * Builds and pushes the widget's RemoteViews and carries out widget button actions for whichever
 * service hosts it. A host calls register first, which stores the Context and listens for the
 * save-instance and Wi-Fi state broadcasts, then forwards each start command or queued work item
 * to handleIntent. handleIntent runs power or settings actions for their click intents and
 * otherwise refreshes the widget. updateWidget shows device and zone only when Wi-Fi has an
 * address and a stored device binds, and schedules rechecks while the address is still 0.
 */
package com.dalratix.av.avcontroller.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.ZoneManager;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

public class AppWidgetServiceManager {
    /**
     * Protected so AppWidget can broadcast it; register subscribes the manager's receiver to it.
     */
    protected static final String ACTION_SAVE_INSTANCE = "com.dalratix.av.avcontroller.widget.ACTION_SAVE_INSTANCE";
    /**
     * The action takes part in PendingIntent matching, so the two WidgetDialogBase intents stay
     * distinct despite the shared request code 0; handleIntent dispatches on the power and
     * property actions.
     */
    private static final String ACTION_APP_CLICK = "com.dalratix.av.avcontroller.widget.ACTION_APP_CLICK";
    private static final String ACTION_POWER_CLICK = "com.dalratix.av.avcontroller.widget.ACTION_POWER_CLICK";
    private static final String ACTION_VOL_CLICK = "com.dalratix.av.avcontroller.widget.ACTION_VOL_CLICK";
    private static final String ACTION_PROPERTY_CLICK = "com.dalratix.av.avcontroller.widget.ACTION_PROPERTY_CLICK";

    /**
     * Extra read by WidgetDialogBase to pick its action; an intent without it yields TARGET_NONE
     * and a plain service restart.
     */
    private static final String KEY_TARGET = "key_target";
    private static final int TARGET_NONE = 0;
    private static final int TARGET_POWER = 1;
    private static final int TARGET_PROPERTY = 2;

    private static boolean receiverRegistered = false;

    private ManagerBroadcastReceiver wifiReceiver;
    private String receiverName = "AV Receiver";
    private String zoneName = "Main Zone";
    private WidgetController widgetController;
    private AppSettings deviceStore;
    private Context context;
    private Handler handler;
    /**
     * Count of delayed rechecks posted while Wi-Fi is enabled but reports address 0; capped at 5
     * and reset to 0 once an address appears or Wi-Fi is off.
     */
    private int retryCount = 0;
    private Runnable retryTask = new ManagerRefreshRunnable(this);

    /**
     * Rebuilds the whole layout each call; the Wi-Fi state then picks device info with live
     * buttons, a no-device message, or a Wi-Fi warning, and the last two cancel the button
     * PendingIntents and show disabled icons.
     */
    final void updateWidget() {
        boolean isWifi = false;
        boolean hasSelect = false;

        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

        final Intent appIntent = new Intent(context, DeviceSelectParent.class);
        appIntent.setAction(ACTION_APP_CLICK);
        appIntent.setAction(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pAppIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btn_widget_appicon, pAppIntent);

        final Intent powerIntent = new Intent(context, WidgetDialogBase.class);
        powerIntent.setAction(ACTION_POWER_CLICK);
        powerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        powerIntent.putExtra(KEY_TARGET, TARGET_POWER);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // stale KEY_TARGET value cannot stick.
        PendingIntent pPowerIntent = PendingIntent.getActivity(context, 0, powerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent volIntent = new Intent(context, PopupBase.class);
        volIntent.setAction(ACTION_VOL_CLICK);
        volIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pVolIntent = PendingIntent.getActivity(context, 0, volIntent, 0);

        final Intent setupIntent = new Intent(context, WidgetDialogBase.class);
        setupIntent.setAction(ACTION_PROPERTY_CLICK);
        setupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setupIntent.putExtra(KEY_TARGET, TARGET_PROPERTY);
        PendingIntent pSetupIntent = PendingIntent.getActivity(context, 0, setupIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // An address of 0, or a missing WifiInfo, means Wi-Fi is enabled but not yet
            // connected.
            final int ipAddress = (wifiInfo != null) ? wifiInfo.getIpAddress() : 0;
            if (ipAddress != 0) {
                final String ip = (ipAddress >> 0 & 0xff) + "."
                        + (ipAddress >> 8 & 0xff) + "."
                        + (ipAddress >> 16 & 0xff) + "."
                        + (ipAddress >> 24 & 0xff);
                isWifi = true;
                retryCount = 0;
                final Handler handler = getHandler();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                // No address yet: check again a few times
                if (retryCount < 5) {
                    ++retryCount;
                    // Example: five updates in a row with address 0 post five rechecks 5000 ms
                    // apart; the sixth posts none, so polling stops until an address or Wi-Fi
                    // going off resets the count.
                    getHandler().postDelayed(retryTask, 5 * 1000);
                }
            }
        } else {
            if (wifiManager != null) {
                final int wifiState = wifiManager.getWifiState();
            }
            // Wi-Fi not enabled: reset the counter and drop queued rechecks, since polling for an
            // address is pointless.
            retryCount = 0;
            final Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        if (isWifi) {
            // Settings are reloaded on each Wi-Fi update, and widgetController is cleared first so
            // it is non-null afterwards only if a current device exists.
            deviceStore = new AppSettings();
            widgetController = null;
            deviceStore.restoreState(context);
            if (ZoneManager.getInstance() != null) {
                final DeviceInfo device = AppSettings.getCurrentDevice();
                if (device != null) {
                    widgetController = WidgetController.getInstance(context);
                    widgetController.setZoneId(ZoneManager.getCurrentZoneIndex());
                    // Device name and zone label are taken only when binding succeeds; otherwise
                    // the widget shows the no-device message.
                    if (widgetController.bindDevice(device)) {
                        hasSelect = true;
                        receiverName = AppSettings.getDeviceName();
                        final String zoneDefaultName = AppSettings.getZoneName();
                        // A user-edited zone title stored per device UDN and zone index wins over
                        // the default zone name when present.
                        final String zoneName = AppPrefs.getEditTitle(
                                context,
                                AppSettings.getCurrentDevice().getUdn(),
                                0,
                                String.valueOf(AppSettings.getCurrentZone()));
                        this.zoneName = (zoneName != null) ? zoneName : zoneDefaultName;
                        // With one zone or none the zone part is blanked, so the label shows the
                        // device name alone.
                        if (AppSettings.getZoneList().size() <= 1) {
                            this.zoneName = "";
                        }
                    }
                }
            }
            if (hasSelect) {
                // Example: device "Den" with zone "Zone2" shows "Den, Zone2"; a blank zone shows
                // just "Den".
                String actionInfo = receiverName;
                if (zoneName != null && !zoneName.equals("")) {
                    actionInfo = actionInfo + ", " + zoneName;
                }
                views.setTextViewText(R.id.text_widget_info, actionInfo);
                views.setOnClickPendingIntent(R.id.btn_widget_on, pPowerIntent);
                views.setOnClickPendingIntent(R.id.btn_widget_volume, pVolIntent);
                views.setOnClickPendingIntent(R.id.btn_widget_setup, pSetupIntent);
                views.setImageViewResource(R.id.btn_widget_on, R.drawable.widget_power_on);
                views.setImageViewResource(R.id.btn_widget_volume, R.drawable.widget_vol);
                views.setImageViewResource(R.id.btn_widget_setup, R.drawable.widget_option);
            } else {
                final String actionInfo = context.getString(R.string.widget_msg_no_device_selected);
                views.setTextViewText(R.id.text_widget_info, actionInfo);
                // Cancelling invalidates any matching PendingIntents handed out by an earlier
                // update, so stale buttons stop launching anything.
                pPowerIntent.cancel();
                pVolIntent.cancel();
                pSetupIntent.cancel();
                views.setImageViewResource(R.id.btn_widget_on, R.drawable.widget_power_off_nodevice);
                views.setImageViewResource(R.id.btn_widget_volume, R.drawable.widget_vol_nodevice);
                views.setImageViewResource(R.id.btn_widget_setup, R.drawable.widget_option_nodevice);
            }
        } else {
            final String actionInfo = context.getString(R.string.text_warning_wifi);
            views.setTextViewText(R.id.text_widget_info, actionInfo);
            pPowerIntent.cancel();
            pVolIntent.cancel();
            pSetupIntent.cancel();
            views.setImageViewResource(R.id.btn_widget_on, R.drawable.widget_power_off_nodevice);
            views.setImageViewResource(R.id.btn_widget_volume, R.drawable.widget_vol_nodevice);
            views.setImageViewResource(R.id.btn_widget_setup, R.drawable.widget_option_nodevice);

            // A controller kept from an earlier update drops its pending work when Wi-Fi is lost.
            if (widgetController != null) {
                widgetController.clearPending();
            }
        }
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName provider = new ComponentName(context, AppWidget.class);
        appWidgetManager.updateAppWidget(provider, views);
    }

    /**
     * Power clicks go to the bound controller and are dropped when none is bound, property clicks
     * open PreferenceActivity, and anything else, including a null intent, refreshes the widget.
     */
    private void handleIntent(final Intent intent) {
        if (intent != null &&
                ACTION_POWER_CLICK.equals(intent.getAction())) {
            if (widgetController != null) {
                widgetController.requestPower();
            }
        } else if (intent != null &&
                ACTION_PROPERTY_CLICK.equals(intent.getAction())) {
            final Intent preIntent = new Intent(context, PreferenceActivity.class);
            preIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(preIntent);
        } else {
            updateWidget();
        }
    }

    /**
     * Created lazily, bound to the Looper of the thread that first calls this, and reused for all
     * later rechecks.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; such a restart can
     * deliver a null intent, which handleIntent treats as a refresh.
     */
    public final int handleStartCommand(final Intent intent, final int flags, final int startId) {
        new StringBuilder("onStartCommand | ").append(intent)
                                              .append(" | ")
                                              .append(flags)
                                              .append(" | ")
                                              .append(startId);

        handleIntent(intent);
        return Service.START_STICKY;
    }

    /**
     * Does nothing unless register ran; controller work is cleared before the receiver is
     * unregistered.
     */
    public final void release() {
        if (wifiReceiver != null) {
            if (widgetController != null) {
                widgetController.clearPending();
            }
            context.unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Must run before any other call, since updateWidget and handleIntent rely on the stored
     * context, which is the hosting service.
     */
    public final void register(final Context context) {
        this.context = context;
        wifiReceiver = new ManagerBroadcastReceiver(this, (byte) 0);
        final IntentFilter filter = new IntentFilter(ACTION_SAVE_INSTANCE);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(wifiReceiver, filter);
        receiverRegistered = true;
    }

    public final void handleWork(final Intent intent) {
        new StringBuilder("onHandleWork | ").append(intent);

        handleIntent(intent);
    }

    /**
     * Short-lived activity launched by the widget's power and settings buttons; it turns the tap
     * into service intents and closes itself.
     */
    public static class WidgetDialogBase extends FragmentActivity {

        /**
         * Static and set in onCreate before any use, choosing the same service variant as
         * AppWidget.
         */
        private static Class serviceClass;

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            serviceClass = (Build.VERSION.SDK_INT >= 26) ?
                    AppWidgetServiceForO.class :
                    AppWidgetServiceForPreN.class;
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            setContentView(R.layout.widget_popup_base);
            final Intent intent = getIntent();
            // Power and property each start the service plainly first and then with their action:
            // the first intent refreshes the widget, the second performs the click.
            switch (intent.getIntExtra(KEY_TARGET, TARGET_NONE)) {
                case TARGET_POWER:
                    startService(new Intent(this, serviceClass));
                    final Intent powerIntent = new Intent(this, serviceClass);
                    powerIntent.setAction(ACTION_POWER_CLICK);
                    startService(powerIntent);
                    finish();
                    break;
                case TARGET_PROPERTY:
                    startService(new Intent(this, serviceClass));
                    final Intent setupIntent = new Intent(this, serviceClass);
                    setupIntent.setAction(ACTION_PROPERTY_CLICK);
                    startService(setupIntent);
                    finish();
                    break;
                case TARGET_NONE:
                default:
                    restartService();
                    break;
            }
        }

        /**
         * Finishing on pause keeps the activity from lingering once it loses the foreground.
         */
        @Override
        protected void onPause() {
            super.onPause();
            finish();
        }

        private void restartService() {
            Toast.makeText(this, R.string.text_setup_update, Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent(this, serviceClass);
            startService(intent);
            finish();
        }
    }
}

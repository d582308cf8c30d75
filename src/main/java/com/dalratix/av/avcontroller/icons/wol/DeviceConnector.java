/*
 * Wakes a saved device with Wake-on-LAN, then waits for it to appear in a scan. connect sends
 * magic packets on a background thread and posts a ConnectTask one second later. That task's
 * listener reads and writes busy, retryCount and cancelled here in order to finish, retry or fail.
 * busy is static, so only one connect runs at a time across all instances.
 */
package com.dalratix.av.avcontroller.icons.wol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;

public final class DeviceConnector {
    /**
     * Because this flag is static, a connector created while another is connecting reports
     * onConnecting from its constructor.
     */
    static boolean busy = false;
    ConnectStepListener listener;
    public TempData app;
    private Context context;
    DeviceScanner deviceList;
    /**
     * The Handler is bound to the constructing thread's Looper, so the delayed ConnectTask runs on
     * that thread.
     */
    private Handler handler = new Handler();
    int retryCount = 0;
    private WolSender wolSender;
    boolean cancelled = false;

    public DeviceConnector(Context context, ConnectStepListener connectStepListener) {
        this.context = context;
        this.deviceList = new DeviceScanner(context);
        this.listener = connectStepListener;
        this.wolSender = new WolSender(context);
        if (context instanceof Activity) {
            this.app = (TempData) ((Activity) context).getApplication();
        }
        if (busy) {
            connectStepListener.onConnecting();
        }
    }

    /**
     * cancelled is never reset on this instance, so later scanner callbacks to it are ignored;
     * pending tasks are removed and the scanner is stopped.
     */
    public final void cancel() {
        cancelled = true;
        busy = false;
        handler.removeCallbacksAndMessages(null);
        deviceList.stop();
    }

    /**
     * Ignored when device is null, a connect is already in progress, or the device has no MAC
     * address.
     */
    public final void connect(DeviceInfo device) {
        if (device != null) {
            if (!busy) {
                if (device.hasMacAddress()) {
                    busy = true;
                    if (listener != null) {
                        listener.onConnecting();
                    }

                    WolSender sender = this.wolSender;
                    String primaryAddress = device.getMacAddressWired();
                    String secondaryAddress = device.getMacAddressWireless();
                    // Packets are sent to each address that exists. If neither exists, only
                    // the delayed scan runs.
                    if (primaryAddress.length() > 0 || secondaryAddress.length() > 0) {
                        // When only one address exists it fills both positions, so that address
                        // receives both bursts of packets.
                        new MagicPacketThread(sender,
                                primaryAddress.length() > 0 ? primaryAddress : secondaryAddress,
                                secondaryAddress.length() > 0 ? secondaryAddress : primaryAddress).start();
                    }

                    // give the device a second to wake up before scanning for it
                    handler.removeCallbacksAndMessages(null);
                    // Pending callbacks are cleared just before this post, so only the newest
                    // ConnectTask stays scheduled.
                    handler.postDelayed(new ConnectTask(this, device), (long) 1000);
                }

            }
        }
    }
}

/*
 * Reacts to the steps of waking a network-standby device. It shows or hides the busy dialog of the
 * tablet remote fragment, and once the device is found it starts the same source-switch sequence
 * as BdPlayerManager.start.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dalratix.av.avcontroller.icons.wol.ConnectStepListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.tablet.avrremote.BdRemoteFragment;

final class DeviceLoadCallback implements ConnectStepListener {
    private final String name;
    final BdPlayerManager manager;
    private final Context context;

    DeviceLoadCallback(BdPlayerManager bdPlayerManager, Context context, String str) {
        this.manager = bdPlayerManager;
        this.context = context;
        this.name = str;
    }

    @Override
    public final void onDeviceFound(DeviceInfo deviceInfo) {
        // setDevice runs first so that the client exists before the 8192 power check is queued on
        // it.
        this.manager.setDevice(deviceInfo);
        BdPlayerManager.busy = true;
        this.manager.retryCount = 0;
        BdPlayerManager.pendingSource = this.name;
        BdPlayerManager.connection.queueGet(8192, 319815681);
    }

    @Override
    public final void onConnecting() {
        // Only the tablet activity hosts the fragment tagged "BDPlayer"; on any other context, or
        // if the fragment is missing, nothing is shown.
        if (this.context != null && (this.context instanceof Tablet_Main)) {
            BdRemoteFragment bdRemoteFragment = (BdRemoteFragment) ((FragmentActivity) this.context).getSupportFragmentManager().findFragmentByTag("BDPlayer");
            if (bdRemoteFragment != null) {
                bdRemoteFragment.busyDialogVisible(true);
            }
        }
    }

    @Override
    public final void onConnectFailed() {
        // Hides the dialog shown in onConnecting; the source switch is never started on this path.
        if (this.context != null && (this.context instanceof Tablet_Main)) {
            BdRemoteFragment bdRemoteFragment = (BdRemoteFragment) ((FragmentActivity) this.context).getSupportFragmentManager().findFragmentByTag("BDPlayer");
            if (bdRemoteFragment != null) {
                bdRemoteFragment.busyDialogVisible(false);
            }
        }
    }
}

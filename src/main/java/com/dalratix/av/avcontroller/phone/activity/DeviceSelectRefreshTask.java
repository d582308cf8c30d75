/*
 * Picks DeviceSelectParent's next step. It connects to a found target device, dismisses the splash
 * when no earlier selection is saved, and otherwise sets connectPending and starts a device
 * search.
 */
package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

final class DeviceSelectRefreshTask implements Runnable {
    final DeviceSelectParent deviceSelect;

    DeviceSelectRefreshTask(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void run() {
        String lastSelect = AppPrefs.getLastSelect(this.deviceSelect);
        DeviceInfo mhl = this.deviceSelect.findTargetDevice();
        if (mhl != null) {
            this.deviceSelect.handleDeviceSelected(mhl);
        } else if (lastSelect == null) {
                this.deviceSelect.dismissSplash();
        } else {
                this.deviceSelect.connectPending = true;
                this.deviceSelect.startDeviceSearch();
        }
    }
}

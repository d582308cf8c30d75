/*
 * Cancel button for a DeviceSelectParent dialog. It resets the connection first and then cancels
 * the dialog, so any cancel listener on the dialog runs after the reset.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class DeviceSelectCancelClickListener implements DialogInterface.OnClickListener {
    final DeviceSelectParent deviceSelect;

    DeviceSelectCancelClickListener(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.deviceSelect.resetConnection();
        dialog.cancel();
    }
}

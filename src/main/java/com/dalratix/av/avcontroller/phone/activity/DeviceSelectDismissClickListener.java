/*
 * Dialog button for DeviceSelectParent that only dismisses the dialog and leaves connection state
 * alone. Unlike cancel, dismiss does not fire a cancel listener.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class DeviceSelectDismissClickListener implements DialogInterface.OnClickListener {
    final DeviceSelectParent deviceSelect;

    DeviceSelectDismissClickListener(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

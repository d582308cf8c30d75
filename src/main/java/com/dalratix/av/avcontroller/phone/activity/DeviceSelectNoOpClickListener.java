/*
 * Dialog button for DeviceSelectParent that does nothing itself; an AlertDialog still closes after
 * a standard button click.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class DeviceSelectNoOpClickListener implements DialogInterface.OnClickListener {
    final DeviceSelectParent deviceSelect;

    DeviceSelectNoOpClickListener(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}

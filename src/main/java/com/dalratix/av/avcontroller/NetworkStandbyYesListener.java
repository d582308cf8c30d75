/*
 * Handles the Yes button. It saves the checkbox state under the current device's key, skipping
 * this when no device is current, then applies standby with the owning dialog's requested flag and
 * closes the dialog.
 */
package com.dalratix.av.avcontroller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

final class NetworkStandbyYesListener implements DialogInterface.OnClickListener  {
    final NetworkStandbyDialog dialog;
    NetworkStandbyYesListener(NetworkStandbyDialog dialog){
    	this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	this.dialog.dialogShown = false;
        SharedPreferences pref = this.dialog.context.getSharedPreferences("NetworkStanddy", Context.MODE_PRIVATE);
        DeviceInfo deviceInfo = AppSettings.getCurrentDevice();
        if (deviceInfo != null) {
            String uid = deviceInfo.getUdn();
            String key = uid.concat("key_network_standby");
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, this.dialog.dontShowCheckBox.isChecked());
            editor.commit();
      
        }
        // Passes false when requestStandby was never called on the owning dialog, since the
        // constructor starts the flag false.
        AppSettings.applyStandby(this.dialog.standbyRequested);
        dialog.cancel();
    }
}

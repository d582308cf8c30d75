/*
 * Handles the No button. It saves the checkbox state for the current device when there is one,
 * then turns standby off if standby was requested, or otherwise switches power off if it is on,
 * and finally closes the dialog.
 */
package com.dalratix.av.avcontroller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

final class NetworkStandbyNoListener implements DialogInterface.OnClickListener {
    final NetworkStandbyDialog dialog;
	NetworkStandbyNoListener(NetworkStandbyDialog dialog){
		this.dialog = dialog;
	}
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	this.dialog.dialogShown =false;
        SharedPreferences pref = this.dialog.context.getSharedPreferences("NetworkStanddy",Context.MODE_PRIVATE);
        DeviceInfo deviceInfo = AppSettings.getCurrentDevice();
        if (deviceInfo != null) {
            String uid = deviceInfo.getUdn();
            String key = uid.concat("key_network_standby");
            SharedPreferences.Editor editor = pref.edit();
            // The checkbox field is set by show, so this listener must only run for a dialog built
            // there.
            editor.putBoolean(key, this.dialog.dontShowCheckBox.isChecked());
            editor.commit();
        }
        if(this.dialog.standbyRequested){
        	AppSettings.applyStandby(false);
        }else{
        	if(AppSettings.isPowerOn()){
        		AppSettings.togglePower();
        	}
        }
        dialog.cancel();
    }
}

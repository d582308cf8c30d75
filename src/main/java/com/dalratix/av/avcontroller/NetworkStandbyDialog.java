/*
 * Shows a cancelable yes/no warning about network standby with a don't-show checkbox, and reads a
 * per-device flag saved from that checkbox. The dialog object is shared state for its two button
 * listeners, which read the checkbox, clear dialogShown and act on standbyRequested. For that
 * reason requestStandby only matters if it is called before the user answers.
 */
package com.dalratix.av.avcontroller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

public final class NetworkStandbyDialog {
	Context context = null;
	private AppSettings deviceManager = null;
	CheckBox dontShowCheckBox = null;
	boolean dialogShown = false;
	/**
	 * Only the constructor sets this false; once requestStandby runs, it stays true for the life
	 * of this object.
	 */
	boolean standbyRequested = false;

	private AlertDialog.Builder builder = null;

    public NetworkStandbyDialog(Context context, AppSettings deviceManager){
		this.context = context;
        this.deviceManager = deviceManager;
		standbyRequested = false;
    }

    public final boolean isNetworkStandbyEnabled(){
    	SharedPreferences pref = context.getSharedPreferences(
			"NetworkStanddy",
				Context.MODE_PRIVATE);
        DeviceInfo deviceInfo = AppSettings.getCurrentDevice();
        if(deviceInfo == null)
        	return false;

        String uid = deviceInfo.getUdn();
        // A device with UDN abc uses the key abckey_network_standby in the private NetworkStanddy
        // preferences, which is the same key both listeners write.
        String key = uid.concat("key_network_standby");
        return pref.getBoolean(key, false);
    }

    public final void show(){
    	if(context == null || deviceManager == null)
    		return;
        // Stops a second dialog from opening while one is showing; only the button listeners clear
        // this flag.
        if (dialogShown) {
            return;
        }

        builder = new AlertDialog.Builder(context);
        // set the custom dialog components
        LayoutInflater inflater = LayoutInflater.from(context);
        View detailView = inflater.inflate(R.layout.custom_warning_dialog, null);
        dontShowCheckBox = (CheckBox)detailView.findViewById(R.id.dont_show_checkBox);
        dontShowCheckBox.setChecked(false);
        builder.setTitle(R.string.text_network_standby_title);
        builder.setMessage(R.string.text_warning_network_standby_off);
        builder.setView(detailView);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.text_yes, new NetworkStandbyYesListener(this));
        builder.setNegativeButton(R.string.text_no, new NetworkStandbyNoListener(this));
        dialogShown = true;
        builder.create().show();
    }

    public final void requestStandby(){
    	standbyRequested = true;
    }
}

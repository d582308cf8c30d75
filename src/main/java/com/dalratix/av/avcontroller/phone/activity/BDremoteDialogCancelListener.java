/*
 * Runs when the connection wait dialog is cancelled: it stops the connector, sets
 * DeviceSelectParent.isFirstLaunch back to true and finishes the remote activity.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class BDremoteDialogCancelListener implements DialogInterface.OnCancelListener {
	final BDremoteDialogListener listener;

	BDremoteDialogCancelListener(BDremoteDialogListener listener) {
		this.listener = listener;
	}

	public final void onCancel(DialogInterface dialog) {
        this.listener.bdremote.connector.cancel();
		DeviceSelectParent.isFirstLaunch = true;
        this.listener.bdremote.finish();
	}
}

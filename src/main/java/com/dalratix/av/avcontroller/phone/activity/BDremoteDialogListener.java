/*
 * Drives the wait dialog through the connection steps reported to the remote activity: a
 * cancelable progress dialog appears on connecting, the found device is stored before the
 * controller is connected, and the dialog closes on failure while the activity stays open.
 */
package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.wol.ConnectStepListener;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

class BDremoteDialogListener implements ConnectStepListener {
	final BDremote bdremote;

	BDremoteDialogListener(BDremote bdremote) {
		this.bdremote = bdremote;
	}

	@Override
	public final void onConnecting() {
		// A new dialog is built only if none exists or the old one is hidden, so repeated
		// onConnecting calls do not stack dialogs.
		if (this.bdremote.waitDialog == null || !this.bdremote.waitDialog.isShowing()) {
            this.bdremote.waitDialog = new CustomProgressDialog(this.bdremote);
            this.bdremote.waitDialog.setCancelable(true);
            this.bdremote.waitDialog.setOnCancelListener(new BDremoteDialogCancelListener(this));
            this.bdremote.waitDialog.show();
		}
	}

	@Override
	public final void onDeviceFound(DeviceInfo deviceInfo) {
        this.bdremote.device = deviceInfo;
		this.bdremote.connectController();
	}

	@Override
	public final void onConnectFailed() {
		if (this.bdremote.waitDialog != null && this.bdremote.waitDialog.isShowing()) {
            this.bdremote.waitDialog.dismiss();
		}
	}
}

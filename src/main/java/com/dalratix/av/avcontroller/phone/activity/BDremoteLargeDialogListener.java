/*
 * Shows, keeps and hides the large remote's progress dialog as the connection steps come in; a
 * found device is stored on the activity before BDremoteLarge.reconnectPlayer runs, and a failed
 * connection only closes the dialog, leaving the activity open.
 */
package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.wol.ConnectStepListener;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

class BDremoteLargeDialogListener implements ConnectStepListener {
	final BDremoteLarge bdremote;

	BDremoteLargeDialogListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	@Override
	public final void onConnecting() {
		// Builds a fresh cancelable dialog only when none is on screen, so repeated onConnecting
		// calls show one dialog.
		if (this.bdremote.progressDialog == null || !this.bdremote.progressDialog.isShowing()) {
            this.bdremote.progressDialog = new CustomProgressDialog(this.bdremote);
            this.bdremote.progressDialog.setCancelable(true);
            this.bdremote.progressDialog.setOnCancelListener(new BDremoteLargeDialogCancelListener(this));
            this.bdremote.progressDialog.show();
		}
	}

	@Override
	public final void onDeviceFound(DeviceInfo deviceInfo) {
        this.bdremote.device = deviceInfo;
		BDremoteLarge.reconnectPlayer(this.bdremote);
	}

	@Override
	public final void onConnectFailed() {
		if (this.bdremote.progressDialog != null && this.bdremote.progressDialog.isShowing()) {
            this.bdremote.progressDialog.dismiss();
		}
	}
}

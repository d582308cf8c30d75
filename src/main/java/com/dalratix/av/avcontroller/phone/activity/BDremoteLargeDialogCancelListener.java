/*
 * Runs when the large remote's connection dialog is cancelled: it cancels the connector, resets
 * DeviceSelectParent.isFirstLaunch to true and finishes the activity.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class BDremoteLargeDialogCancelListener implements DialogInterface.OnCancelListener {
	final BDremoteLargeDialogListener holder;

	BDremoteLargeDialogCancelListener(BDremoteLargeDialogListener holder) {
		this.holder = holder;
	}

	public final void onCancel(DialogInterface dialog) {
        this.holder.bdremote.connector.cancel();
		DeviceSelectParent.isFirstLaunch = true;
        this.holder.bdremote.finish();
	}
}

/*
 * Handles the reset dialog's OK button: resets the current program's parameters, requests them
 * again so the shown values follow the reset, then closes the dialog.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final DspEditFragment fragment;

	ResetConfirmListener(DspEditFragment dspEditFragment) {
		this.fragment = dspEditFragment;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		AppSettings.resetProgramParameters(AppSettings.getSoundProgram());
		AppSettings.requestDspParameters(AppSettings.getSoundProgram());
		dialogInterface.cancel();
	}
}

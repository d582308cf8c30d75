/*
 * Handles the reset dialog's Cancel button by cancelling the dialog, which leaves the program's
 * DSP parameters unchanged.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {
	final DspEditFragment fragment;

	ResetCancelListener(DspEditFragment dspEditFragment) {
		this.fragment = dspEditFragment;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.cancel();
	}
}

/*
 * Handles the cancel button of the DSP reset prompt by closing the dialog, so the program
 * parameters stay as they were.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {

	final DspEditFragment dspEditFragment;

	ResetCancelListener(DspEditFragment dspEditFragment2) {
		dspEditFragment = dspEditFragment2;
	}

	public void onClick(DialogInterface dialog, int id){
		dialog.cancel();
	}

}

/*
 * Handles the OK button of the DSP reset prompt: it resets the current sound program's parameters
 * on the remote, then requests them again so the controls show the new values.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class ResetOkListener implements DialogInterface.OnClickListener
{

	final DspEditFragment dspEditFragment;

	ResetOkListener(DspEditFragment dspFragment2)
	{
		dspEditFragment = dspFragment2;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		// The reset must come first, so that the values requested next are the restored ones.
		dspEditFragment.remote.resetProgramParameters(dspEditFragment.remote.getSoundProgram());
		// reload the parameters so that the controls are updated
		dspEditFragment.remote.requestDspParameters(dspEditFragment.remote.getSoundProgram());
		dialog.cancel();
	}

}

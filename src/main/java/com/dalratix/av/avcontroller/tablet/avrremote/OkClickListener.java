/*
 * OK button of the scan warning: clears the fragment's dialogShown so a later scan may warn again,
 * then cancels the dialog.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final IpManualFragment fragment;

	OkClickListener(IpManualFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		fragment.dialogShown = false;
		dialog.cancel();
	}
}

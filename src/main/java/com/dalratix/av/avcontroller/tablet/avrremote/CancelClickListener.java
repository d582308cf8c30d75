/*
 * Negative button of the delete confirmation; its onClick does nothing, so the dialog just closes
 * and the entry stays.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final IpManualFragment fragment;

	CancelClickListener(IpManualFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}

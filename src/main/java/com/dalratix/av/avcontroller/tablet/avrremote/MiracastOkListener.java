package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

/**
 * OK button of BdRemoteFragment's Miracast explanation dialog.
 */
final class MiracastOkListener
    implements DialogInterface.OnClickListener
{
	final BdRemoteFragment fragment;

	MiracastOkListener(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Nothing to do here, because AlertDialog closes itself when the button is pressed.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}

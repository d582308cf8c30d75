package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

/**
 * Cancel listener of BdRemoteFragment's busy dialog: stops waking the player, as the phone
 * remote's wait dialog does, and closes the stand-alone BD screen.
 */
final class BusyCancelListener
    implements DialogInterface.OnCancelListener
{
	final BdRemoteFragment fragment;

	BusyCancelListener(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		fragment.powerController.cancel();
		DeviceSelectParent.isFirstLaunch = true;
		// In associated mode the remote is part of the receiver screen, which stays open.
		if (!fragment.isBdAssociate && fragment.getActivity() != null)
		{
			fragment.getActivity().finish();
		}
	}
}

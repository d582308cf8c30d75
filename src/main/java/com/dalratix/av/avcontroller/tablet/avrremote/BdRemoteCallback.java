/*
 * Turns connection-step events from DeviceConnector into state changes on BdRemoteFragment.
 * Connecting shows the fragment's busy dialog, and failure hides it. A found device is stored on
 * the fragment and, in associated mode, passed to the shared AppSettings. Any previous
 * BdPlayerManager stops polling and disconnects, and a fresh one is then built for the device.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.wol.ConnectStepListener;

/**
 * 	    ConnectStepListener implementation for BdRemoteFragment.
 */
final class BdRemoteCallback
    implements ConnectStepListener
{
	final BdRemoteFragment fragment;

	BdRemoteCallback(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 *         Called when attempting to connect device.
	 */
	@Override
	public final void onConnecting()
	{
		fragment.busyDialogVisible(true);
	}

	@Override
	public final void onDeviceFound(final DeviceInfo device)
	{
		fragment.device = device;
		if (fragment.isBdAssociate && fragment.remoteSession != null)
		{
			fragment.remoteSession.setDevice(fragment.device);
		}

		if (fragment.remoteController != null)
		{
			fragment.remoteController.stopPolling();
			BdPlayerManager.disconnect();
		}

		fragment.remoteController = new BdPlayerManager(fragment.device);
		BdPlayerManager.setListener(fragment);
		fragment.remoteController.reconnect();
		fragment.remoteController.startPolling();
		// An eject tapped while the player was in network standby is sent here, once, with the
		// same code the eject button sends directly.
		if (fragment.ejectPending)
		{
			fragment.ejectPending = false;
			BdPlayerManager.sendCommand(31873);
		}
	}

	@Override
	public final void onConnectFailed()
	{
		fragment.busyDialogVisible(false);
	}
}

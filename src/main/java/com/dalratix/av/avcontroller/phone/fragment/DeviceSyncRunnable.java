/*
 * Sends the fragment's pending button to its remote, if one is set, with the static busy flag
 * raised while the send runs.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class DeviceSyncRunnable implements Runnable {
	private final AvrRemoteDialogFragment outer;

	DeviceSyncRunnable(AvrRemoteDialogFragment avrRemoteDialogFragment) {
		outer = avrRemoteDialogFragment;
	}

	@Override
	public final void run() {
		if (outer.remote != null) {
			AvrRemoteDialogFragment.busy = true;
			outer.remote.sendButton(outer.pendingButton.intValue());
			AvrRemoteDialogFragment.busy = false;
		}
	}
}

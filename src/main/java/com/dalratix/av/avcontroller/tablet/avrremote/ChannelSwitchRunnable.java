package com.dalratix.av.avcontroller.tablet.avrremote;

final class ChannelSwitchRunnable implements Runnable {

	final AvrRemoteFragment owner;

	ChannelSwitchRunnable(final AvrRemoteFragment aFragment) {
		super();
		owner = aFragment;
	}

	/**
	 * inputLocked stays true for the length of switchChannel. Nothing happens while settings is
	 * null.
	 */
	public void run() {
		if (owner.settings != null) {
			owner.inputLocked = true;
			owner.settings.switchChannel(owner.pendingId);
			owner.inputLocked = false;
		}
	}
}

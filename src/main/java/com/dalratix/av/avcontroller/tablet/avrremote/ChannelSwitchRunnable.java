package com.dalratix.av.avcontroller.tablet.avrremote;

final class ChannelSwitchRunnable implements Runnable {

	final AvrRemoteFragment owner;

	ChannelSwitchRunnable(final AvrRemoteFragment aFragment) {
		super();
		owner = aFragment;
	}

	/**
	 * inputLocked stays true for the length of switchChannel. Nothing happens while remote is
	 * null.
	 */
	public void run() {
		if (owner.remote != null) {
			owner.inputLocked = true;
			owner.remote.sendButton(owner.pendingId.intValue());
			owner.inputLocked = false;
		}
	}
}

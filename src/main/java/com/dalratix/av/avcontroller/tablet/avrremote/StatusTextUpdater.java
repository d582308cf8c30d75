/*
 * Runnable posted by ServiceCallback when the track changes. It loads the new track's info, then
 * reapplies the last known status text, if any.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

final class StatusTextUpdater implements Runnable {

	final ServiceCallback callback;
	final String status;

	StatusTextUpdater(ServiceCallback swig, String state) {

		this.callback = swig;
		this.status = state;
	}

	@Override
	public final void run() {

		callback.owner.loadSongInfo(status);
		if (callback.owner.statusText != null) {
			callback.owner.updatePlayingState(callback.owner.statusText);
		}
	}
}

package com.dalratix.av.avcontroller.tablet.avrremote;

/**
 * Runs on the owner's handler with the text of a track change. The text last shown is kept in
 * owner.statusText and used for the repeat check.
 */
final class StateChangeRunnable implements Runnable {

	final ServiceCallback callback;
	final String state;

	StateChangeRunnable(ServiceCallback swig, String state) {

		this.callback = swig;
		this.state = state;
	}

	@Override
	public final void run() {

		// playback states only update the view when they differ from the last one;
		// transitions are ignored, any other text is always shown
		if (!"OK_PLAYING".equals(this.state) && !"OK_PAUSED_PLAYBACK".equals(this.state)) {
			if (!"OK_STOPPED".equals(this.state)) {
				// OK_TRANSITIONING neither updates the view nor replaces the stored text.
				if (!"OK_TRANSITIONING".equals(this.state)) {
					callback.owner.statusText = this.state;
					callback.owner.updatePlayIndicator(this.state);
					return;
				}
				return;
			}
		} else if (callback.owner.statusText.equals(this.state)) {
			return;
		}
		callback.owner.statusText = this.state;
		callback.owner.updatePlayIndicator(this.state);
	}
}

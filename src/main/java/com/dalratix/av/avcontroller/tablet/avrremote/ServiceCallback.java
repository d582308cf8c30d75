/*
 * Service callback that forwards events to a PlayContentFragment. State and track events are
 * posted as runnables to the owner's handler. A stop event sets the activity's playMode to 0
 * directly on the calling thread.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.localfilecontroller.CallbackListenerStub;

final class ServiceCallback extends CallbackListenerStub {

	final PlayContentFragment owner;

	ServiceCallback(PlayContentFragment owner) {

		this.owner = owner;
	}

	@Override
	public final void onStopped() {

		((Tablet_Main) owner.getActivity()).playMode = 0;
	}

	@Override
	public final void onStateChanged(String state) {

		owner.handler.post(new StateChangeRunnable(this, state));
	}

	@Override
	public final void onTrackChanged(String path) {

		// The runnable is also stored on the owner as pendingRunnable before it is posted.
		owner.pendingRunnable = new StatusTextUpdater(this, path);
		owner.handler.post(owner.pendingRunnable);
	}
}

/*
 * Runs on the worker thread started from the activity's onResume, then posts controller setup to
 * the activity's handler so that setup runs on the handler's thread.
 */
package com.dalratix.av.avcontroller.widget;

final class ControllerStartRunnable implements Runnable {

	// PreferenceActivity instance callbacks.
	final PreferenceActivity activity;

	ControllerStartRunnable(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.handler.post(new ControllerInitRunnable(this));
	}
}

package com.dalratix.av.avcontroller.icons;

/**
 * Runs AppSettings.checkConnectionState again; scheduled 500 ms apart while the push-cast
 * startup waits for the receiver to come on and to switch to the PC/SERVER input.
 */
final class StartupCheckTask implements Runnable {
	final AppSettings controller;

	StartupCheckTask(final AppSettings app) {
		controller = app;
	}

	@Override
	public final void run() {
		controller.checkConnectionState();
	}
}

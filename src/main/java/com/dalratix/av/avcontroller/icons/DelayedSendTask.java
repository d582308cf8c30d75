/*
 * Sends one fixed parameter request, carrying the value given at construction, each time the task
 * runs.
 */
package com.dalratix.av.avcontroller.icons;

final class DelayedSendTask implements Runnable {
	final AppSettings controller;
	final int value;

	DelayedSendTask(final AppSettings app, final int index) {
		controller = app;
		value = index;
	}

	@Override
	public final void run() {
		AppSettings.commandSender.requestParam(1037, 592445554, value);
	}
}

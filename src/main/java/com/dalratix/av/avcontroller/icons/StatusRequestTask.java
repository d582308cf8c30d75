/*
 * Requests the same parameter that DelayedPollTask sends, for the zone index that is current when
 * the task runs.
 */
package com.dalratix.av.avcontroller.icons;

final class StatusRequestTask implements Runnable {
	final AppSettings controller;
	StatusRequestTask(final AppSettings app) { controller = app; }

	@Override
	public final void run() {
		AppSettings.commandSender.requestParam(4, 590413827, (ZoneManager.getCurrentZoneIndex()));
	}
}

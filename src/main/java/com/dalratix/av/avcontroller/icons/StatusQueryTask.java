/*
 * Requests one fixed parameter for the zone index that ZoneManager reports at the moment the task
 * runs.
 */
package com.dalratix.av.avcontroller.icons;

final class StatusQueryTask implements Runnable {
	final AppSettings controller;
	StatusQueryTask(final AppSettings app) { controller = app; }

	@Override
	public final void run() {
		AppSettings.commandSender.requestParam(1, 590413825, (ZoneManager.getCurrentZoneIndex()));
	}
}

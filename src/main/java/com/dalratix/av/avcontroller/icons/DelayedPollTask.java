/*
 * Reads the current zone index when run and sends one per-zone request, skipping it when the index
 * is negative.
 */
package com.dalratix.av.avcontroller.icons;

final class DelayedPollTask implements Runnable {
	final MessageHandler handler;

	DelayedPollTask(final MessageHandler h) {
		handler = h;
	}

	@Override
	public final void run() {
		final int index = ZoneManager.getCurrentZoneIndex();
		if (index >= 0) AppSettings.commandSender.requestParam(4, 590413827, index);
	}
}

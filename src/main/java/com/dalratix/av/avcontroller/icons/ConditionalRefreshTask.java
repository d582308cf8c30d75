/*
 * Sends one fixed parameter request when run, but only if AppSettings.isReady() returns true at
 * that moment.
 */
package com.dalratix.av.avcontroller.icons;

final class ConditionalRefreshTask implements Runnable {
	final MessageHandler handler;

	ConditionalRefreshTask(final MessageHandler h) {
		handler = h;
	}

	@Override
	public final void run() {
		if (AppSettings.isReady()) AppSettings.commandSender.requestParam(23, 589365353, 0);
	}
}

/*
 * Sends one value command with fixed codes and IntegerConstants.setting5 through
 * AppSettings.commandSender each time it runs.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.command.IntegerConstants;

final class StartTask implements Runnable {
	final AppSettings controller;

	StartTask(final AppSettings app) {
		controller = app;
	}

	@Override
	public final void run() {
		AppSettings.commandSender.sendValue(4116, 572522601, 0, IntegerConstants.setting5);
	}
}

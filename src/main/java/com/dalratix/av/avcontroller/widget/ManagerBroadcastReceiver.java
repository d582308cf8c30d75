/*
 * Refreshes the manager's widget on every broadcast it receives, whatever the intent holds.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ManagerBroadcastReceiver extends BroadcastReceiver {

	// AppWidgetServiceManager instance callbacks.
	final AppWidgetServiceManager manager;

	private ManagerBroadcastReceiver(AppWidgetServiceManager manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ManagerBroadcastReceiver(AppWidgetServiceManager manager, byte marker) {
		this(manager);
	}

	/**
	 * Refreshes the widget on any received broadcast.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		this.manager.updateWidget();
	}
}

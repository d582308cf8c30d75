package com.dalratix.av.avcontroller.widget;

/**
 * A runnable task which refreshes the widget.
 */
final class ManagerRefreshRunnable implements Runnable {
	
	// AppWidgetServiceManager instance callbacks.
	final AppWidgetServiceManager manager;

	ManagerRefreshRunnable(AppWidgetServiceManager manager) {
		this.manager = manager;
	}

	/**
	 * Updates the widget.
	 */
	@Override
	public final void run() {
		// Gives a posted task a way to refresh the widget through the manager.
		this.manager.updateWidget();
	}
}

package com.dalratix.av.avcontroller.widget;

/**
 * The state listener of the widgets.
 */
public interface WidgetStateListener {
	/**
	 * Called when the widget connects. onDisconnected is called when it disconnects.
	 */
	public abstract void onConnected();
	
	public abstract void onDisconnected();
}

package com.dalratix.av.avcontroller.widget;

/**
 * The state listener of the widgets.
 */
public interface WidgetStateListener {
	/**
	 * Called when the power state reply arrives. onMuteStateChanged is called when the mute state reply arrives.
	 */
	public abstract void onPowerStateChanged();
	
	public abstract void onMuteStateChanged();
}

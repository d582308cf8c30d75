package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a rotary encoder value has changed.
 */
public interface ValueChangeListener {
	/**
	 * Called when the rotary encoder value changes.
	 *
	 * @param value
	 *            new value of the rotary encoder.
	 */
	void onValueChanged(int value);
}

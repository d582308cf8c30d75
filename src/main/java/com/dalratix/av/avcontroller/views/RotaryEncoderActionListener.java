package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a RotaryEncoder has been pressed or released.
 */
public interface RotaryEncoderActionListener {
	/**
	 * Called while this rotary encoder is turned, once per new value.
	 * @param value the new value of the rotary encoder.
	 */
	void onPressed(int value);

	/**
	 * Called when this rotary encoder is released.
	 *
	 * @param value
	 *            the value of the rotary encoder at the time it was released.
	 */
	void onReleased(int value);

	/**
	 * Called when a touch on this rotary encoder starts.
	 */
	void onReset();
}

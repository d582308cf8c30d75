package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a RotaryEncoder has been pressed or released.
 */
public interface RotaryEncoderActionListener {
	/**
	 * Called when this rotary encoder is pressed.
	 * @param value the value of the rotary encoder at the time it was pressed.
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
	 * Called when this rotary encoder is to be reset.
	 */
	void onReset();
}

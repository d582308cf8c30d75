/*
 * Implemented by DspStandardFragment to receive dome value changes and animation toggles.
 */
package com.dalratix.av.avcontroller.dspadjustview;

public interface PositionListener {
	void setAnimating(boolean enabled);
	void onPositionChanged(int value, float scale);
}

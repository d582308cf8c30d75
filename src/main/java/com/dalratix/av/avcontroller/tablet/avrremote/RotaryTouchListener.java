/*
 * Passes each touch on its view to the fragment's gestureDetector, which uses RotaryFlingListener,
 * and returns the detector's result as whether the touch was consumed.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class RotaryTouchListener implements View.OnTouchListener {
	final RotaryVolumeFragment fragment;

	RotaryTouchListener(RotaryVolumeFragment rotaryVolumeFragment) {
		this.fragment = rotaryVolumeFragment;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}

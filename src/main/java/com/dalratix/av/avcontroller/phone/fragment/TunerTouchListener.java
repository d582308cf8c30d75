/*
 * Forwards touches on the tuner dialog's content view to the fragment's gestureDetector and always
 * returns true, consuming them even when the detector does not act.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TunerTouchListener implements View.OnTouchListener {

	final TunerOptionFragment fragment;

	TunerTouchListener(final TunerOptionFragment tunerOptionFragment) {
		this.fragment = tunerOptionFragment;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		this.fragment.gestureDetector.onTouchEvent(event);
		return true;
	}
}

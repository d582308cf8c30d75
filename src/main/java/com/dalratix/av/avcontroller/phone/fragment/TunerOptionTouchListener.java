/*
 * Forwards scroll-view touches to the TunerOptionFragment's gestureDetector and returns its
 * result, so touches the detector does not handle, such as scrolling, still reach the view.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TunerOptionTouchListener implements View.OnTouchListener {

	final TunerOptionFragment fragment;

	TunerOptionTouchListener(final TunerOptionFragment tunerOptionFragment) {
		this.fragment = tunerOptionFragment;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (this.fragment.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

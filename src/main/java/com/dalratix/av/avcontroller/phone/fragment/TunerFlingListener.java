/*
 * Gesture listener for TunerOptionFragment that dismisses the dialog on a rightward swipe. It uses
 * GestureUtils.isSwipeRight with the fragment's swipeThreshold. TunerTouchListener and
 * TunerOptionTouchListener feed it events through the fragment's gestureDetector.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class TunerFlingListener extends GestureDetector.SimpleOnGestureListener {

	final TunerOptionFragment fragment;

	TunerFlingListener(final TunerOptionFragment tunerOptionFragment) {
		this.fragment = tunerOptionFragment;
	}

	@Override
	public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		// Only a rightward swipe past swipeThreshold calls dismiss(); other flings are left unhandled.
		if (GestureUtils.isSwipeRight(event1, event2, velocityX, velocityY, this.fragment.swipeThreshold) == true) {
			this.fragment.dismiss();
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Closes the CreateAssociation activity when GestureUtils.isSwipeRight judges a fling to be a
 * rightward swipe beyond the activity's swipeThreshold.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class FlingFinishListener extends GestureDetector.SimpleOnGestureListener {
	final CreateAssociation activity;

	FlingFinishListener(CreateAssociation dialog) {
		this.activity = dialog;
	}	
	
	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, activity.swipeThreshold)) {
			activity.finish();
			// Returning true marks the fling as consumed, while false lets other handling still
			// see it.
			return true;
		} else {
			return false;
		}
	}
	
}

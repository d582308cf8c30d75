/*
 * Closes the Analytics activity when the user flings to the right, using the activity's
 * swipeThreshold as the cutoff passed to GestureUtils.isSwipeRight.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

class AnalyticsGestureListener extends GestureDetector.SimpleOnGestureListener {
	final Analytics analyticsActivity;

	AnalyticsGestureListener(Analytics analytics) {
		this.analyticsActivity = analytics;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.analyticsActivity.swipeThreshold)) {
			this.analyticsActivity.finish();
			return true;
		}
		// Any other fling is left unconsumed for the detector's caller.
		return false;
	}
}

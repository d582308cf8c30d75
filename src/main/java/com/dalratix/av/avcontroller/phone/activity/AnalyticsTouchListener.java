/*
 * Hands every touch on the view to the activity's gestureDetector and reports back whether that
 * detector consumed the event.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class AnalyticsTouchListener implements View.OnTouchListener {
	final Analytics analyticsActivity;

	AnalyticsTouchListener(Analytics analytics) {
		this.analyticsActivity = analytics;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.analyticsActivity.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

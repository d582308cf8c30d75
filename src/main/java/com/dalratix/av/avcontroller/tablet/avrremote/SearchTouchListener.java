/*
 * Passes each touch on LocalSearchDialog's result list to the dialog's gestureDetector and
 * consumes the touch only when the detector handled it, so ordinary scrolling and item clicks
 * still reach the list.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
	final LocalSearchDialog dialog;

	SearchTouchListener(final LocalSearchDialog aDialog) {
		super();
		dialog = aDialog;
	}

	public boolean onTouch(final View v, final MotionEvent event) {
		if (dialog.gestureDetector.onTouchEvent(event)) {
        	return true;
        }
		return false;
	}
}

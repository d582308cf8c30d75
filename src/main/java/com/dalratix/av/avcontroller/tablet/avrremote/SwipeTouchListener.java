/*
 * Forwards every touch on the list or empty view to the owner's gestureDetector, which must
 * already exist, and consumes the event only when the detector does.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	final ListBrowseFragment owner;

	SwipeTouchListener(ListBrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (owner.gestureDetector.onTouchEvent(event)) {
			return true;
		}

		return false;
	}
}

/*
 * Gesture callbacks that drive the owner's isSwiping flag: every down event clears it, and a fling
 * that GestureUtils.isSwipeRight accepts with the owner's swipeThreshold sets it and hides the
 * list panel.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class SwipeGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final ListBrowseFragment owner;

	SwipeGestureListener(ListBrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		owner.isSwiping = false;

		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, owner.swipeThreshold)) {
			owner.isSwiping = true;
			((Tablet_Main) owner.getActivity()).hideListPanel(true);
		}
		
		// Returning false leaves the events to the touched view's own handling.
		return false;
	}
}

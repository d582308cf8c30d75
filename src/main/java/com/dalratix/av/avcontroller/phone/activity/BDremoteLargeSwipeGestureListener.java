/*
 * Classifies horizontal drags on the large remote's pager for the scroll touch listener: onScroll
 * measures how far the pointer has moved since the press and stores the result in the activity's
 * extraOffset, while every callback leaves the event unconsumed so the scroll view keeps handling
 * the drag.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BDremoteLargeSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BDremoteLarge bdremote;

	BDremoteLargeSwipeGestureListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public final void onLongPress(MotionEvent e) {
	}

	/**
	 * Only records extraOffset; it returns false, so the scroll itself is never consumed.
	 */
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// 1: moved right by more than 10% of the width, 2: moved left by more than that, 0: otherwise
		int moveX = (int) (e2.getRawX() - e1.getRawX());
		// Example: with screenWidth 720 the cutoff is 72 px, so a move of 100 gives 1, -80 gives 2
		// and 50 gives 0.
		if (((double) moveX) > ((double) this.bdremote.screenWidth) * 0.10d) {
            this.bdremote.extraOffset = 1;
		} else if (((double) moveX) < ((double) (-this.bdremote.screenWidth)) * 0.10d) {
            this.bdremote.extraOffset = 2;
		} else {
            this.bdremote.extraOffset = 0;
		}
		return false;
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public final boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}

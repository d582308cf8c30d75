/*
 * Maps flings on the large remote to four arrow commands: the fling's dominant axis and its sign
 * choose which arrow view lights up, the others are unhighlighted, and a command code goes to
 * BdPlayerManager. No command is sent while the player reports power off, yet enterView is still
 * cleared and the fling consumed.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.icons.BdPlayerManager;

class BDremoteLargeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BDremoteLarge bdremote;

	BDremoteLargeGestureListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	public final boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (BdPlayerManager.isPowerOn()) {
			// Example: velocityX -900 and velocityY 200 are mostly horizontal and negative, so
			// arrowLeft lights and code 31925 is sent; velocities of equal size match no branch.
			if (velocityX > 0.0f && Math.abs(velocityX) > Math.abs(velocityY)) {
                this.bdremote.arrowRight.highlight();
                this.bdremote.arrowLeft.unhighlight();
                this.bdremote.arrowTop.unhighlight();
                this.bdremote.arrowBottom.unhighlight();
				BdPlayerManager.sendCommand(31926);
			} else if (velocityX < 0.0f && Math.abs(velocityX) > Math.abs(velocityY)) {
                this.bdremote.arrowLeft.highlight();
                this.bdremote.arrowRight.unhighlight();
                this.bdremote.arrowTop.unhighlight();
                this.bdremote.arrowBottom.unhighlight();
				BdPlayerManager.sendCommand(31925);
			} else if (velocityY < 0.0f && Math.abs(velocityX) < Math.abs(velocityY)) {
                this.bdremote.arrowTop.highlight();
                this.bdremote.arrowLeft.unhighlight();
                this.bdremote.arrowRight.unhighlight();
                this.bdremote.arrowBottom.unhighlight();
				BdPlayerManager.sendCommand(31924);
			} else if (velocityY > 0.0f && Math.abs(velocityX) < Math.abs(velocityY)) {
                this.bdremote.arrowBottom.highlight();
                this.bdremote.arrowLeft.unhighlight();
                this.bdremote.arrowTop.unhighlight();
                this.bdremote.arrowRight.unhighlight();
				BdPlayerManager.sendCommand(31923);
			}
		}
        // Runs after every fling, whether a command was sent or not.
        this.bdremote.enterView.clearHighlight();
		return true;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Tap callbacks return false, so taps stay unconsumed by this listener.
	 */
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

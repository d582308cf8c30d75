/*
 * Pages the remote's horizontal scroll view: a press starting exactly on a page boundary lets the
 * swipe detector set scrollOffset, and when the gesture ends off the boundary the activity changes
 * page by that offset and smooth-scrolls to currentPage; each gesture end also posts a settle
 * runnable 500 ms later.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class BDremoteScrollTouchListener implements View.OnTouchListener {
	final BDremote bdremote;

	BDremoteScrollTouchListener(BDremote bdremote) {
		this.bdremote = bdremote;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        this.bdremote.contentView = v;
		if (event.getAction() == 0) {
            this.bdremote.uiHandler.removeCallbacksAndMessages(null);
			if (this.bdremote.horizontalScrollView.getScrollX() != this.bdremote.currentPage * this.bdremote.screenWidth) {
                this.bdremote.pendingFlag = false;
			} else {
                this.bdremote.pendingFlag = true;
			}
		}
		// Actions 1, 3 and 4 are up, cancel and outside, the events that end a gesture.
		if (event.getAction() == 1 || event.getAction() == 3 || event.getAction() == 4) {
            this.bdremote.uiHandler.postDelayed(new BDremoteScrollSettleRunnable(this), 500);
		}
		if (this.bdremote.pendingFlag) {
			boolean flag = this.bdremote.scrollGestureDetector.onTouchEvent(event);
			if ((event.getAction() == 1 || event.getAction() == 3 || event.getAction() == 4) && this.bdremote.horizontalScrollView.getScrollX() != this.bdremote.currentPage * this.bdremote.screenWidth) {
				switch (this.bdremote.scrollOffset) {
				case 1:
                    this.bdremote.changePage(false);
					break;
				case 2:
                    this.bdremote.changePage(true);
					break;
				}
                this.bdremote.horizontalScrollView.smoothScrollTo(this.bdremote.currentPage * this.bdremote.screenWidth, this.bdremote.scrollLimit);
				return true;
			}
			return flag;
		}
		// Presses that began off a boundary are consumed whole here.
		return true;
	}
}

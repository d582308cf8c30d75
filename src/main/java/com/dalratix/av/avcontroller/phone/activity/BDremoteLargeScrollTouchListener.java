/*
 * Pages the large remote's scroll view: a touch that starts on a page boundary reaches the swipe
 * detector, which sets extraOffset; at gesture end the view moves by that offset and snaps to
 * currentPage, and a settle runnable posted 500 ms later snaps any leftover offset.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class BDremoteLargeScrollTouchListener implements View.OnTouchListener {
	final BDremoteLarge bdremote;

	BDremoteLargeScrollTouchListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	public final boolean onTouch(View v, MotionEvent event) {
        this.bdremote.anchorView = v;
		if (event.getAction() == 0) {
            // A new press (action 0) drops all pending messages on this handler, including an
            // earlier settle runnable.
            this.bdremote.handler.removeCallbacksAndMessages(null);
			if (this.bdremote.scrollView.getScrollX() != this.bdremote.currentPage * this.bdremote.screenWidth) {
                this.bdremote.pendingFlag = false;
			} else {
                this.bdremote.pendingFlag = true;
			}
		}
		if (event.getAction() == 1 || event.getAction() == 3 || event.getAction() == 4) {
            this.bdremote.handler.postDelayed(new BDremoteLargeScrollSettleRunnable(this), 500);
		}
		if (this.bdremote.pendingFlag) {
			boolean flag = this.bdremote.scrollGestureDetector.onTouchEvent(event);
			// Off the boundary at gesture end: move by extraOffset, then snap to currentPage.
			if ((event.getAction() == 1 || event.getAction() == 3 || event.getAction() == 4) && this.bdremote.scrollView.getScrollX() != this.bdremote.currentPage * this.bdremote.screenWidth) {
				switch (this.bdremote.extraOffset) {
				case 1:
                    BDremoteLarge.movePage(this.bdremote, false);
					break;
				case 2:
                    BDremoteLarge.movePage(this.bdremote, true);
					break;
				}
                this.bdremote.scrollView.smoothScrollTo(this.bdremote.currentPage * this.bdremote.screenWidth, this.bdremote.dragThreshold);
				return true;
			}
			return flag;
		}
		// A press that began off a boundary gets all its events consumed here, unseen by the
		// detector.
		return true;
	}
}

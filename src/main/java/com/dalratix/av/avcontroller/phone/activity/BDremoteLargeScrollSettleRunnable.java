/*
 * Snaps the large remote's horizontal pager onto a page boundary if a touch left it between pages,
 * updating currentPage and the page toggles.
 */
package com.dalratix.av.avcontroller.phone.activity;

class BDremoteLargeScrollSettleRunnable implements Runnable {
	final BDremoteLargeScrollTouchListener holder;

	BDremoteLargeScrollSettleRunnable(BDremoteLargeScrollTouchListener holder) {
		this.holder = holder;
	}

	public final void run() {
		if (this.holder.bdremote.scrollView.getScrollX() != this.holder.bdremote.currentPage * this.holder.bdremote.screenWidth) {
            // Integer division floors: with screenWidth 720 and scrollX 1000, currentPage becomes
            // 1 and the view scrolls back to 720.
            this.holder.bdremote.currentPage = this.holder.bdremote.scrollView.getScrollX() / this.holder.bdremote.screenWidth;
            this.holder.bdremote.setPageToggles(this.holder.bdremote.currentPage);
            this.holder.bdremote.scrollView.smoothScrollTo(this.holder.bdremote.currentPage * this.holder.bdremote.screenWidth, this.holder.bdremote.dragThreshold);
		}
	}
}

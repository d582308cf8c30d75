/*
 * Turns a right fling on the browse list into a back step in the browse fragment. Each touch-down
 * clears the fragment's swiped flag, and a successful swipe sets it, so the item listeners can
 * tell a swipe from a tap.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final ListBrowseFragment2 browser;

	BrowserGestureListener(ListBrowseFragment2 parent) {
		super();
		browser = parent;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
		browser.swiped = false;
		return super.onDown(e);
	}
	
	@Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	boolean success = GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, browser.swipeThreshold);
    	if (success){
    		browser.swiped = true;
    		browser.goBack();
    	}
    	// Returns false even after handling the swipe.
    	return false;
    }
}

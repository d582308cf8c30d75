/*
 * Forwards each touch on the list and on the empty-state text to the fragment's gesture detector.
 * It consumes the event only when the detector reports it handled.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class BrowserTouchListener implements View.OnTouchListener {
	
	final ListBrowseFragment2 browser;
	
	BrowserTouchListener(ListBrowseFragment2 parent) {
		browser = parent;
	}

    @Override
	public final boolean onTouch(View arg0, MotionEvent event) {
		if (browser.gestureDetector.onTouchEvent(event)){
			return true;
		}
		return false;
	}
}

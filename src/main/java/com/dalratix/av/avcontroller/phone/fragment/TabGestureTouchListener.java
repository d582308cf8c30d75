/*
 * Feeds touches on a tab view to BrowseFragment's gesture detector and consumes them only when it
 * recognizes a gesture, so taps and scrolling still reach the view.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TabGestureTouchListener implements View.OnTouchListener {
	private final BrowseFragment outer;

	TabGestureTouchListener(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (outer.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

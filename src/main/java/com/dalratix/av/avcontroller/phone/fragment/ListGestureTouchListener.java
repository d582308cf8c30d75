/*
 * Feeds list touches to the fragment's gesture detector and consumes them only when it reports a
 * gesture, so ordinary taps and scrolls still reach the list.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ListGestureTouchListener implements View.OnTouchListener {
	private final ListBrowseFragment outer;

	ListGestureTouchListener(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (outer.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

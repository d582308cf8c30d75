/*
 * Feeds touches on the dialog's content view to the gesture detector and always consumes them,
 * whether or not a gesture was recognized.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class OuterTouchListener implements View.OnTouchListener {
	private final ListBrowseFragment outer;

	OuterTouchListener(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		outer.gestureDetector.onTouchEvent(event);
		return true;
	}
}

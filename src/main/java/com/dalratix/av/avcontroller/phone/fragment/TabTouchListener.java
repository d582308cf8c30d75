/*
 * Feeds touches to BrowseFragment's gesture detector and always consumes them, so the view under
 * it never receives the touch itself.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {
	private final BrowseFragment outer;

	TabTouchListener(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		outer.gestureDetector.onTouchEvent(event);
		return true;
	}
}

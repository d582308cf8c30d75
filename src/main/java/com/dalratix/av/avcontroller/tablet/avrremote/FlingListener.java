/*
 * Turns a leftward fling on the host fragment into closing the tablet's popup panel, and leaves
 * every other fling unconsumed.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	private final OptionFragment host;

	FlingListener(OptionFragment host) {
		this.host = host;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {

		// The host's swipeThreshold is read on each fling, so any change to it applies to the next
		// gesture.
		if (GestureUtils.isSwipeLeft(e1, e2, velocityX, velocityY, host.swipeThreshold)) {
			final Tablet_Main activity = (Tablet_Main) host.getActivity();
			activity.hidePopupPanel(true);
			return true;
		}

		// Returning false leaves the fling unhandled.
		return false;
	}
}

/*
 * Interprets flings on the browse list for ListBrowseFragment. Each down clears gestureHandled. A
 * right swipe sets it, then stops the queue when there are playlist items and no loading dialog,
 * and otherwise closes the browse. In page mode, a downward swipe pages up and an upward swipe
 * pages down, cancelling any page toast first. In row mode these swipes are left to the list.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final ListBrowseFragment outer;

	ListGestureListener(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Cleared on each new touch so a tap after a fling is not ignored.
		outer.gestureHandled = false;
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, outer.swipeThreshold)) {
			// Set before acting, so the tap that ends this touch is dropped even when the loading
			// dialog makes the swipe do nothing.
			outer.gestureHandled = true;
			if (outer.controller.hasPlaylistItems()) {
				if (outer.loadingDialog.isShowing()) {
					return true;
				}
				outer.controller.queueStop();
				return true;
			}
			outer.closeBrowse();
			return true;
		} else if (GestureUtils.isSwipeDown(e1, e2, velocityX, velocityY, outer.swipeThreshold)) {
			// With volume support, vertical swipes are left to the list. Otherwise they page the
			// list like the volume keys.
			if (outer.controller.isVolumeSupported()) return false;
			if (outer.toast != null) {
				outer.toast.cancel();
			}
			outer.controller.pageUp();
		} else if (GestureUtils.isSwipeUp(e1, e2, velocityX, velocityY, outer.swipeThreshold)) {
			if (outer.controller.isVolumeSupported()) return false;
			if (outer.toast != null) {
				outer.toast.cancel();
			}
			outer.controller.pageDown();
		} else {
			// Flings that are neither right swipes nor vertical swipes are left unconsumed.
			return false;
		}
		outer.gestureHandled = true;
		return true;
	}
}

package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

/**
 * A downward fling past FragmentDrawer's dragThreshold closes the open drawer; other gestures are
 * left to the views.
 */
final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final FragmentDrawer fragment;

	DrawerGestureListener(FragmentDrawer fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isSwipeDown(e1, e2, velocityX, velocityY, this.fragment.dragThreshold)
				&& this.fragment.drawer.isOpened()) {
			this.fragment.drawer.animateClose();
			return true;
		}
		return false;
	}
}

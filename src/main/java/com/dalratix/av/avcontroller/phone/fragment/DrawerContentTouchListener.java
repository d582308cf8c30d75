package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds touches on the drawer content to FragmentDrawer's gesture detector. Returns true only when
 * the detector consumed the event, so taps still reach the content's click listener.
 */
final class DrawerContentTouchListener implements View.OnTouchListener {
	final FragmentDrawer fragment;

	DrawerContentTouchListener(FragmentDrawer fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.fragment.gestureDetector.onTouchEvent(event);
	}
}

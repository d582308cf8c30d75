/*
 * Runs once after the fragment's wall view is first laid out: it calls the wall view's
 * onLayoutReady, then removes itself from that view's observer.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class WallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DspStandardFragment dspStandardFragment;

	WallLayoutListener(final DspStandardFragment wallSpaceFragment) {
		dspStandardFragment = wallSpaceFragment;
	}

	@Override
	public final void onGlobalLayout() {
		dspStandardFragment.wallView.onLayoutReady();
		// Before API 16 only the older removal method exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			dspStandardFragment.wallView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			dspStandardFragment.wallView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

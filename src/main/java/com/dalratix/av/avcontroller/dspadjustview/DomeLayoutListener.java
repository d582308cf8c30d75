/*
 * Runs once after the fragment's dome view is first laid out, telling that view its layout is
 * ready and then unregistering itself.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class DomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DspStandardFragment dspStandardFragment;

	DomeLayoutListener(final DspStandardFragment domeSpaceFragment) {
		dspStandardFragment = domeSpaceFragment;
	}

	@Override
	public final void onGlobalLayout() {
		dspStandardFragment.domeView.onLayoutReady();
		// Below API 16 only the older, deprecated removal method exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			dspStandardFragment.domeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			dspStandardFragment.domeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

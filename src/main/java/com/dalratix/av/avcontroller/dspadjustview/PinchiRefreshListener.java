/*
 * Behaves like PinchiLayoutListener: on the next layout pass it calls the view's onLayoutReady
 * once, then unregisters itself.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class PinchiRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PinchiView viewPointer;

	PinchiRefreshListener(final PinchiView pinchiSimpleView) {
		viewPointer = pinchiSimpleView;
	}

	@Override
	public final void onGlobalLayout() {
		viewPointer.onLayoutReady();
		// Devices before API 16 only have the deprecated removal name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			viewPointer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else {
			viewPointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

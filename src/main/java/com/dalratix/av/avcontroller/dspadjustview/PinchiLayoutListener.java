/*
 * One-shot layout callback for a PinchiView: after its first layout pass it calls onLayoutReady
 * and removes itself from the observer.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class PinchiLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PinchiView viewPointer;

	PinchiLayoutListener(final PinchiView pinchiSimpleView) {
		viewPointer = pinchiSimpleView;
	}

	@Override
	public final void onGlobalLayout() {
		viewPointer.onLayoutReady();
		// API 16 renamed the removal method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			viewPointer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			viewPointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

/*
 * After the pointer view's first layout, re-applies its stored x and y values and redraws, then
 * unregisters itself so it runs once.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class TouchPointerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TouchPointerView viewPointer;

	TouchPointerLayoutListener(final TouchPointerView touchPointerView) {
		viewPointer = touchPointerView;
	}

	@Override
	public final void onGlobalLayout() {
		viewPointer.setValue(viewPointer.valueX, viewPointer.valueY);
		viewPointer.invalidate();
		// The removal method's name depends on the API level; 16 and above use the newer one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			viewPointer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			viewPointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

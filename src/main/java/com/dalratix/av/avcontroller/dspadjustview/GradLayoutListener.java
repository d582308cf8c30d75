/*
 * After gradView's first layout, copies its measured width and height into its floor size and
 * centre fields, then unregisters itself so this runs once.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class GradLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GradAnimationViewSimple viewPointer;

	GradLayoutListener(final GradAnimationViewSimple gradAnimationViewSimple) {
		viewPointer = gradAnimationViewSimple;
	}

	@Override
	public final void onGlobalLayout() {
		viewPointer.floorWidth = viewPointer.getWidth();
		viewPointer.floorHeight = viewPointer.getHeight();
		// The centre uses integer halves, so width 301 gives 150.
		viewPointer.centerX = viewPointer.getWidth() / 2;
		viewPointer.centerY = viewPointer.getHeight() / 2;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			viewPointer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			viewPointer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}

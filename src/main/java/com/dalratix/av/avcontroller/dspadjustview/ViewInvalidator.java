/*
 * Runnable that invalidates the given view when it runs, so a redraw can be queued as a task.
 */
package com.dalratix.av.avcontroller.dspadjustview;

final class ViewInvalidator implements Runnable {
	final GradAnimationViewSimple viewPointer;

	ViewInvalidator(final GradAnimationViewSimple gradAnimationView) {
		viewPointer = gradAnimationView;
	}

	@Override
	public final void run() {
		viewPointer.invalidate();
	}
}

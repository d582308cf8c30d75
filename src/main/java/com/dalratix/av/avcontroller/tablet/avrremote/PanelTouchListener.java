/*
 * Forwards each touch on its view to the panel's gestureDetector and reports the event consumed
 * only when the detector handles it.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	final AvrRemoteFragment panel;

	PanelTouchListener(AvrRemoteFragment panel) {
		this.panel = panel;
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {

		if (panel.gestureDetector.onTouchEvent(motionEvent)) {
			return true;
		} else {
			return false;
		}
	}
}

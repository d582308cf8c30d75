package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class BDremoteLargeTouchListener implements View.OnTouchListener {
	final BDremoteLarge bdremote;

	BDremoteLargeTouchListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	/**
	 * Records the touched view in anchorView, then returns whether the main detector consumed the
	 * event.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
        this.bdremote.anchorView = v;
		if (this.bdremote.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

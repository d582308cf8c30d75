package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class BDremoteLargeTouchListener implements View.OnTouchListener {
	final BDremoteLarge bdremote;

	BDremoteLargeTouchListener(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	/**
	 * Records the touched view in contentView, then returns whether the main detector consumed the
	 * event.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
        this.bdremote.contentView = v;
		if (this.bdremote.mainGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

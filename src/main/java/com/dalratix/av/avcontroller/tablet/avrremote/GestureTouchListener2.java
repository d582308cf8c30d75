/*
 * Routes each touch on the view it is attached to into the owning OptionFragment's
 * gestureDetector, and reports the touch as consumed only when that detector handled it.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener2 implements View.OnTouchListener {
	final OptionFragment owner;

	GestureTouchListener2(final OptionFragment fragment) {
		super();
		owner = fragment;
	}

    public boolean onTouch(View v, MotionEvent event) {
		if (owner.gestureDetector.onTouchEvent(event)) {            
        	return true;
        }
        
        return false;
	}
}

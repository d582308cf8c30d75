/*
 * Dismisses the popup in the device-select fragment container on each finger-down anywhere on the
 * root view, using the popup slide-out animation, but returns false so the touch still reaches the
 * views it would otherwise go to.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

final class BackgroundTouchListener implements View.OnTouchListener {
	final DeviceSelectFragment fragment;
	
	BackgroundTouchListener(final DeviceSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		// The lookup runs on every touch-down, so when no popup is open the touch has no
    		// effect here.
    		Fragment deviceselect = fragment.getFragmentManager().findFragmentById(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container);
    		if (deviceselect != null) {
    			fragment.getFragmentManager().beginTransaction().setCustomAnimations(com.dalratix.av.avcontroller.R.anim.tablet_popup_in, com.dalratix.av.avcontroller.R.anim.tablet_popup_out).remove(deviceselect).commit();
    		}
    	}
        return false;
	}
}

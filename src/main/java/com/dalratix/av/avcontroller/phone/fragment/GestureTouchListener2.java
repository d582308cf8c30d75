/*
 * Forwards touches on the search result list to the owner's gestureDetector, and consumes only
 * what the detector handles, so ordinary scrolls and taps still reach the list.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener2 implements View.OnTouchListener {
    final LocalSearchDialogFragment owner;
    
    GestureTouchListener2(LocalSearchDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.owner.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
}

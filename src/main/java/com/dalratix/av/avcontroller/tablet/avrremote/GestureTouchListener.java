/*
 * Passes every touch on the attached view to the owner's gestureDetector and reports the event
 * consumed exactly when the detector handled it.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final BrowseAndroidFragment owner;

    GestureTouchListener(BrowseAndroidFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
}

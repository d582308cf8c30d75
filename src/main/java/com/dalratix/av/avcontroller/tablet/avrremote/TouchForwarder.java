/*
 * Feeds each touch on the view it is attached to into the host fragment's gesture detector.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

/**
 * touch listener to forward to the gesture detector
 *
 */
final class TouchForwarder implements View.OnTouchListener {
    final ZoneListFragment host;

    TouchForwarder(ZoneListFragment zoneListFragment) {
        host = zoneListFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the detector's result: true consumes the event, and false lets the view handle
        // it as usual.
        if (host.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

}

/*
 * Gesture callback for ZoneListFragment that hides the tablet popup panel on a leftward fling.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * Listener for gesture
 *
 */
final class FlingListener2 extends GestureDetector.SimpleOnGestureListener {
    final ZoneListFragment host;

    FlingListener2(ZoneListFragment zoneListFragment) {
        host = zoneListFragment;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // The test uses the host's swipeThreshold, read on each fling. Returning false reports the
        // fling as not consumed, even when the panel was hidden.
        if (GestureUtils.isSwipeLeft(event1, event2, velocityX, velocityY, host.swipeThreshold)) {
            ((Tablet_Main) host.getActivity()).hidePopupPanel(true);
        }
        return false;
    }

}

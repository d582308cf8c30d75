package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

/**
 * Flings are measured against the fragment's flingThreshold in pixels. That threshold is 0 until
 * the fragment's onCreate(Bundle) has run.
 */
final class RotaryFlingListener extends
        GestureDetector.SimpleOnGestureListener {
    final RotaryVolumeFragment fragment;

    RotaryFlingListener(RotaryVolumeFragment rotaryVolumeFragment) {
        this.fragment = rotaryVolumeFragment;
    }

    public final boolean onFling(MotionEvent motionEvent1,
                                 MotionEvent motionEvent2, float velocityX, float velocityY) {

        if (GestureUtils.isSwipeUp(motionEvent1, motionEvent2,
                velocityX, velocityY, fragment.flingThreshold)) {
        }
        return false;
    }
}

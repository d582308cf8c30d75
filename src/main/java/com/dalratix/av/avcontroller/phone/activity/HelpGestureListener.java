/*
 * Finishes the Help activity when GestureUtils.isSwipeRight accepts a fling measured against
 * Help's scrollThreshold. That fling returns true and is consumed; any other fling returns false
 * and is left unhandled.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class HelpGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Help help;

    HelpGestureListener(Help help) {
        this.help = help;
    }

    @Override
    public final boolean onFling(
        MotionEvent e1,
        MotionEvent e2,
        float velocityX,
        float velocityY) {

        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.help.scrollThreshold)) {
            this.help.finish();
            return true;

        } else {
            return false;

        }
    }
}

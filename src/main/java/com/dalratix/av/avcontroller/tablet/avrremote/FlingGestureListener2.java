/*
 * Gesture callbacks for BrowseAndroidFragment: every touch-down clears the owner's inputLocked
 * flag, and a fling that GestureUtils judges a right swipe against the owner's swipeThreshold sets
 * inputLocked and navigates back.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class FlingGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final BrowseAndroidFragment owner;

    FlingGestureListener2(BrowseAndroidFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Clearing the lock on each new touch lets a later swipe go back again.
        owner.inputLocked = false;
        return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean redrawNeeded = false;
        boolean shouldReturn;

        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, owner.swipeThreshold)) {
            owner.inputLocked = true;
            owner.goBack();
            shouldReturn = false;
        } else{
            shouldReturn = redrawNeeded;
        }

        // False in both branches, so a fling is never reported as consumed.
        return shouldReturn;
    }
}

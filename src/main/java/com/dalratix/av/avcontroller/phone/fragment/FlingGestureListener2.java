/*
 * Turns a rightward swipe into back navigation on the owning fragment. onDown clears
 * owner.touchActive at the start of each gesture, and onFling sets it and calls goBack only when
 * GestureUtils.isSwipeRight accepts the two events against owner.swipeThreshold.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class FlingGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    FlingGestureListener2(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        owner.touchActive = false;
        return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The flag is set before goBack runs, so goBack already sees touchActive as true.
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, owner.swipeThreshold)) {
            owner.touchActive = true;
            owner.goBack();
            return true;
        }
        // Any other fling is reported as not consumed.
        return false;
    }
}

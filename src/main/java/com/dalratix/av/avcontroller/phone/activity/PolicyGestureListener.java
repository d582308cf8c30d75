package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

/**
 * Finishes the Policy activity when GestureUtils.isSwipeRight accepts a fling against Policy's
 * flingDistance, returning true to consume it. Other flings return false.
 */
final class PolicyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Policy policy;

    PolicyGestureListener(Policy policy) {
        this.policy = policy;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.policy.flingDistance)) {
            this.policy.finish();
            return true;
        } else {
            return false;
        }
    }
}

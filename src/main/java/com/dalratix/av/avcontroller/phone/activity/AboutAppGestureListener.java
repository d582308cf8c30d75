/*
 * Handles flings for the AboutApp screen: a fling that GestureUtils.isSwipeRight accepts, measured
 * against AboutApp's swipeThreshold, finishes the activity.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class AboutAppGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AboutApp aboutApp;

    AboutAppGestureListener(AboutApp aboutApp) {
        this.aboutApp = aboutApp;
    }

    @Override
    public final boolean onFling(
        MotionEvent e1,
        MotionEvent e2,
        float velocityX,
        float velocityY) {

        // Returning true marks this fling as consumed. Any other fling returns false and stays
        // unhandled.
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.aboutApp.swipeThreshold)) {
            this.aboutApp.finish();
            return true;

        } else {
            return false;

        }
    }
}

/*
 * Finishes the License activity when GestureUtils.isSwipeRight accepts a fling against License's
 * flingDistance, returning true to consume it. Other flings return false and stay unhandled.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class LicenseGestureListener extends GestureDetector.SimpleOnGestureListener {
    final License license;

    LicenseGestureListener(License license) {
        this.license = license;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.license.flingDistance)) {
            this.license.finish();
            return true;
        } else {
            return false;
        }
    }
}

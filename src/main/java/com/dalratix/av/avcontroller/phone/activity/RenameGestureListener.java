/*
 * Finishes the Rename activity when GestureUtils.isSwipeRight accepts a fling against Rename's
 * flingDistance. That fling returns true; any other returns false.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class RenameGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Rename rename;

    RenameGestureListener(Rename rename) {
        this.rename = rename;
    }

    @Override
    public final boolean onFling(
        MotionEvent e1,
        MotionEvent e2,
        float velocityX,
        float velocityY) {

        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.rename.flingDistance)) {
            this.rename.finish();
            return true;

        } else {
            return false;

        }
    }
}

/*
 * Finishes the IpManual activity on a fling that GestureUtils.isSwipeRight accepts, passing
 * IpManual's itemHeight as the distance. That fling returns true; all other flings return false.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class IpManualGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IpManual ipManual;

    IpManualGestureListener(IpManual ipManual) {
        this.ipManual = ipManual;
    }

    @Override
    public final boolean onFling(
        MotionEvent e1,
        MotionEvent e2,
        float velocityX,
        float velocityY) {

        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.ipManual.itemHeight)) {
            this.ipManual.finish();
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Passes every touch on its view to IpManual's gestureDetector. It returns true only when the
 * detector consumed the touch, so other touches fall through to the view.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class IpManualTouchListener implements View.OnTouchListener {
    final IpManual ipManual;

    IpManualTouchListener(IpManual ipManual) {
        this.ipManual = ipManual;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.ipManual.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Forwards list touches to the dialog's gesture detector and reports an event consumed only when
 * the detector handled it, so list scrolling and clicks still work.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

/** View on-touch listener to intercept gesture.
 * */
final class GestureTouchListener implements View.OnTouchListener {
    final ListBrowseDialog outer;

    GestureTouchListener(ListBrowseDialog dialog) {
        outer = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (outer.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
}

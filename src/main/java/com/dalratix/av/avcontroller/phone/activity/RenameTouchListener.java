/*
 * Routes each touch on its view through Rename's gestureDetector and reports it handled only when
 * the detector consumed it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class RenameTouchListener implements View.OnTouchListener {
    final Rename rename;

    RenameTouchListener(Rename rename) {
        this.rename = rename;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.rename.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}

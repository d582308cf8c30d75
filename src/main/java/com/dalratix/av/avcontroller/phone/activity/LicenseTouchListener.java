/*
 * Sends each touch on its view to License's gestureDetector and reports it handled only when the
 * detector consumed it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class LicenseTouchListener implements View.OnTouchListener {
    final License license;

    LicenseTouchListener(License license) {
        this.license = license;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.license.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Forwards each touch on its view to AboutApp's gestureDetector. The event counts as handled only
 * when the detector consumed it, so other touches still reach the view's own handling.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class AboutAppTouchListener implements View.OnTouchListener {
    final AboutApp aboutApp;

    AboutAppTouchListener(AboutApp aboutApp) {
        this.aboutApp = aboutApp;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.aboutApp.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}

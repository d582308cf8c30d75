/*
 * Routes each touch on its view through Help's gestureDetector and reports the event consumed only
 * when the detector used it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class HelpTouchListener implements View.OnTouchListener {
    final Help help;

    HelpTouchListener(Help help) {
        this.help = help;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.help.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}

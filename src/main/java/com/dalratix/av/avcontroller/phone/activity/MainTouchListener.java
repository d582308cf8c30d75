package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Main's views use this listener to watch touches without consuming them.
 */
final class MainTouchListener implements View.OnTouchListener {
    final Main main;

    MainTouchListener(Main main) {
        this.main = main;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The gesture result is ignored so the view still handles the touch.
        if (this.main.gestureDetector.onTouchEvent(event)) {}
        return false;
    }
}

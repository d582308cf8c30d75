package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class MainViewTouchListener implements View.OnTouchListener {
    final Main main;

    MainViewTouchListener(Main main) {
        this.main = main;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Uses the separate nowPlayingGestureDetector. Returning false lets the view handle the touch
        // too.
        if (this.main.nowPlayingGestureDetector.onTouchEvent(event)) {}
        return false;
    }
}

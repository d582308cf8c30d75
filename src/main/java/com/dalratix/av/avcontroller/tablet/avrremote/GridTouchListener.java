/*
 * Feeds each touch on the popup grid to the owner's gesture detector. The event is consumed when
 * the detector handles it and is otherwise left to the grid.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {

    final InputPopupFragment owner;

    GridTouchListener(InputPopupFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
}

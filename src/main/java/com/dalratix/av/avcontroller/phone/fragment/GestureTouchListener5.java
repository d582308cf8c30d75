/*
 * Feeds every touch on the view to owner.gestureDetector and consumes the event only when the
 * detector reports it handled, so other touches reach the view's own handling.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener5 implements View.OnTouchListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    GestureTouchListener5(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (owner.gestureDetector.onTouchEvent(event))
            return true;
        return false;
    }
}

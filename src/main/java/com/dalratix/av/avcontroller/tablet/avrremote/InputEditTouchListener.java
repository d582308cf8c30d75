/*
 * Sends every touch on the input edit list to the fragment's gesture detector, which must exist,
 * so onCreate must run first.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

final class InputEditTouchListener implements View.OnTouchListener {
    final InputEditFragment fragment;

    InputEditTouchListener(InputEditFragment inputeditfragment)
    {
        fragment = inputeditfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // The touch counts as consumed only when the detector handles it; otherwise the list
        // scrolls normally.
        if(fragment.gestureDetector.onTouchEvent(motionevent))
            return true;
        else
            return false;
    }
}

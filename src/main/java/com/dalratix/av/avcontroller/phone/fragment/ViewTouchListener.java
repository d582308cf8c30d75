/*
 * Feeds every touch on the dialog's content view to the gesture detector and always consumes it,
 * so a right fling outside the list also navigates up.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

/** View on-touch listener, to respond to view touch event.
 * */
final class ViewTouchListener implements View.OnTouchListener {
    final ListBrowseDialog outer;

    ViewTouchListener(ListBrowseDialog listBrowseDialog) {
        outer = listBrowseDialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        outer.gestureDetector.onTouchEvent(event);
        return true;
    }
}

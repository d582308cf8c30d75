/*
 * Sends each touch on the dialog's content view to the fragment's gesture detector and always
 * reports it consumed, so a swipe anywhere on the background can close the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener4
        implements View.OnTouchListener
{

    GestureTouchListener4(final ServerListFragment parent)
    {
        browseFragment = parent;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        browseFragment.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    final ServerListFragment browseFragment;
}

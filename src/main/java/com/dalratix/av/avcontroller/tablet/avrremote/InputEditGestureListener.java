/*
 * Closes the input edit fragment when the user flings left across its list far enough, using the
 * distance the fragment set in onCreate.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.R;

final class InputEditGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final InputEditFragment fragment;

    InputEditGestureListener(InputEditFragment inputeditfragment)
    {
        fragment = inputeditfragment;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Both events must be present; a fling with a missing start event does nothing.
        if(e1 != null && e2 != null && com.dalratix.av.avcontroller.dialogs.GestureUtils.isSwipeLeft(e1, e2, velocityX, velocityY, fragment.flingDistance)){
            fragment.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit).remove(fragment).commit();
            // The fling is never reported as handled, so the touch listener lets the list keep
            // processing the event.
            return false;
        } else
        {
            return false;
        }
    }
}

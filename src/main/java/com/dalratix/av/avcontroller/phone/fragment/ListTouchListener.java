/*
 * Passes touches on the server list to the fragment's gesture detector. It returns the detector's
 * own result, so touches the detector does not consume still reach the ListView.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener
implements View.OnTouchListener
{
    ListTouchListener(final ServerListFragment browseFragment) {
        super();
        this.browseFragment = browseFragment;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return browseFragment.gestureDetector.onTouchEvent(motionEvent);
    }
    
    final ServerListFragment browseFragment;
}

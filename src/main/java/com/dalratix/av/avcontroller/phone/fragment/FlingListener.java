/*
 * Gesture callback for the server-list dialog. A rightward fling, judged by GestureUtils against
 * the fragment's swipeThreshold, clears the playback flag and dismisses the dialog, as Back does.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{

    FlingListener(final ServerListFragment parent)
    {
        browseFragment = parent;
    }

    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent1, final float velocy, final float velocx)
    {
        // The threshold is 30 dp in pixels, e.g. 60 px at density 2; other flings return false.
        if (GestureUtils.isSwipeRight(motionEvent, motionEvent1, velocy, velocx, browseFragment.swipeThreshold)) {
            PlaybackState.isActive = false;
            browseFragment.dismiss();
            return true;
        }
        return false;
    }

    final ServerListFragment browseFragment;
}

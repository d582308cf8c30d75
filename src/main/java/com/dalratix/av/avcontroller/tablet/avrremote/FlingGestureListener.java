package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final InputPopupFragment owner;

    FlingGestureListener(InputPopupFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Hides the popup panel only for a leftward swipe, measured with owner.marginPx, and only
        // when owner.gridView.isDragging() is false. getActivity() must return a Tablet_Main, or the cast throws.
        // Returning false leaves the fling unconsumed.
        if (GestureUtils.isSwipeLeft(e1, e2, velocityX, velocityY, owner.marginPx)
                && !owner.gridView.isDragging()) {
            ((Tablet_Main) owner.getActivity()).hidePopupPanel(true);
        }

        return false;
    }
}

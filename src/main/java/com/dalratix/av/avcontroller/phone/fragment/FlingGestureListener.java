/*
 * Turns a rightward fling into the same one-level-up navigation that the back key performs.
 * GestureUtils.isSwipeRight judges the fling against the dialog's density-scaled flingThreshold.
 * From layer 1 the listener returns to the server list; otherwise it restores the parent's
 * objectId and cdsClass and reloads that level behind a cancellable progress dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.icons.NetworkUtils;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/** Fling gesture listener for the dialog.
 * */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ListBrowseDialog outer;

    FlingGestureListener(ListBrowseDialog dialog) {
        outer = dialog;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, outer.flingThreshold)) {
            if (NetworkUtils.isWifiEnabled(outer.getActivity())) {
                if (outer.layer == 1) {
                    PlaybackState.isActive = false;
                    outer.showServerList();
                } else {
                    outer.layer -= 1;
                    outer.objectId = outer.parentObjectIds[outer.layer];
                    outer.cdsClass = outer.parentCdsClasses[outer.layer];
                    outer.loadingDialog = new CustomProgressDialog(outer.getActivity());
                    outer.loadingDialog.setCancelable(true);
                    outer.loadingDialog.setOnCancelListener(outer);
                    outer.loadingDialog.show();
                    outer.loadItems(0, true, outer.layer);
                }
            }
            // The fling counts as consumed even when NetworkUtils.isWifiEnabled is false and
            // nothing happens; any other fling returns false.
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Fling handler for Main that opens the FragmentDrawer on an upward fling. Every path returns
 * false, so a fling is never marked consumed and can still reach other handling.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.GestureUtils;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.fragment.FragmentDrawer;

final class MainDrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Main main;

    MainDrawerGestureListener(Main main) {
        this.main = main;
    }

    @Override
    public final boolean onFling(
        MotionEvent motionEvent,
        MotionEvent motionEvent2,
        float f,
        float f2) {
        // Right is tested first, so a fling that passes both the right test and the up test never
        // opens the drawer.
        if (GestureUtils.isSwipeRight(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) {
            return false;
        } else if (GestureUtils.isSwipeUp(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) {
            FragmentDrawer fragmentDrawer =
                (FragmentDrawer) this.main.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
            // The drawer opens only when the power setting is on, the fragment exists in
            // fragmentdrawer_main, and the drawer is closed.
            if (AppSettings.isPowerOn() && fragmentDrawer != null
                && !fragmentDrawer.isDrawerOpen()) {
                fragmentDrawer.openDrawer();
            }
            return false;
        } else if (GestureUtils.isSwipeLeft(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) ;
        return false;
    }
}

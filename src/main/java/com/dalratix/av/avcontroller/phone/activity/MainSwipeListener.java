/*
 * Fling handler for Main's pages. Right and up flings are ignored, and a left fling opens either
 * the list browser or the BD remote. Every path returns false, so flings are never consumed.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.fragment.PlayTunerFragment;
import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class MainSwipeListener extends GestureDetector.SimpleOnGestureListener {
    final Main main;

    MainSwipeListener(Main main) {
        this.main = main;
    }

    @Override
    public final boolean onFling(
        MotionEvent motionEvent,
        MotionEvent motionEvent2,
        float f,
        float f2) {
        // The tests run in the order right, up, left, so a fling accepted by an earlier test never
        // reaches a later one.
        if (GestureUtils.isSwipeRight(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) {
            return false;
        } else if (GestureUtils.isSwipeUp(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) {
            return false;
        } else if (GestureUtils.isSwipeLeft(motionEvent, motionEvent2, f, f2, this.main.thirtyDp)) {
            // Visibility 0 is View.VISIBLE. List browse opens when pager.getCurrentItem() is 1 and either
            // listButton is visible, or getItem(1) is a PlayTunerFragment whose isOptionVisible() is true.
            if ((this.main.listButton.getVisibility() != 0 || this.main.pager.getCurrentItem() != 1)
                && (this.main.pager.getCurrentItem() != 1
                    || !(
                    this.main.pagerAdapter.getItem(1)
                        instanceof com.dalratix.av.avcontroller.phone.fragment.PlayTunerFragment)
                    || !((PlayTunerFragment)this.main.pagerAdapter.getItem(1)).isOptionVisible())) {
                // Reached when the list browse condition fails. For example, on page 0 any left
                // fling lands here. The BD remote opens only when the current input name equals
                // AppSettings.getDisplayName() and bdpClient is set.
                if (this.main.currentInputName != null && this.main.currentInputName
                    .equals(AppSettings.getDisplayName()) && this.main.bdpClient != null) {
                    this.main.openBdRemote();
                }
                return false;
            } else
                this.main.openListBrowse();
        }
        return false;
    }
}

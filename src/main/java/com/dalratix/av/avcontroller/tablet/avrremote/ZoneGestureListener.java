/*
 * Turns a fling into one of four cursor directions. The larger of the two velocity components
 * picks the axis and its sign picks the side. The matching arrow image is highlighted, the other
 * three are cleared, and the fragment schedules that direction's cursor action. Taps and double
 * taps return false, and long presses and show-press do nothing, so only flings are reported as
 * handled.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class ZoneGestureListener extends GestureDetector.SimpleOnGestureListener {

    ZoneGestureListener(AvrRemoteFragment avrremotefragment) {
        this.zoneFragment = avrremotefragment;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return super.onDown(motionevent);
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f,
                                 float f1) {
        // With no remote available the direction logic is skipped, but the center highlight is
        // still cleared and the fling is still reported as handled.
        if (AppSettings.isRemoteAvailable()) {
            // highlight the swiped direction and pass its resource to the fragment
            if (f > 0.0F && Math.abs(f) > Math.abs(f1)) {
                zoneFragment.rightImage.highlight();
                zoneFragment.leftImage.unhighlight();
                zoneFragment.upperImage.unhighlight();
                zoneFragment.lowerImage.unhighlight();
                zoneFragment.scheduleCursorAction(573571159);
            } else if (f < 0.0F && Math.abs(f) > Math.abs(f1)) {
                zoneFragment.leftImage.highlight();
                zoneFragment.rightImage.unhighlight();
                zoneFragment.upperImage.unhighlight();
                zoneFragment.lowerImage.unhighlight();
                zoneFragment.scheduleCursorAction(573571158);
            } else if (f1 < 0.0F && Math.abs(f) < Math.abs(f1)) {
                zoneFragment.upperImage.highlight();
                zoneFragment.leftImage.unhighlight();
                zoneFragment.rightImage.unhighlight();
                zoneFragment.lowerImage.unhighlight();
                zoneFragment.scheduleCursorAction(573571156);
            } else if (f1 > 0.0F && Math.abs(f) < Math.abs(f1)) {
                zoneFragment.lowerImage.highlight();
                zoneFragment.leftImage.unhighlight();
                zoneFragment.upperImage.unhighlight();
                zoneFragment.rightImage.unhighlight();
                zoneFragment.scheduleCursorAction(573571157);
            }
        }
        zoneFragment.centerImage.clearHighlight();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f,
                                  float f1) {
        return super.onScroll(motionevent, motionevent1, f, f1);
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    final AvrRemoteFragment zoneFragment;
}

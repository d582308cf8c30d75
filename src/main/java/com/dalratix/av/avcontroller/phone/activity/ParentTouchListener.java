/*
 * Passes each touch on the settings parent screen to the activity's gestureDetector and returns
 * true only when the detector consumed it, letting the view handle the rest.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class ParentTouchListener implements View.OnTouchListener {
    final Setting_parent settingParent;

    ParentTouchListener(Setting_parent setting_parent) {
        this.settingParent = setting_parent;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.settingParent.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        return false;
    }
}

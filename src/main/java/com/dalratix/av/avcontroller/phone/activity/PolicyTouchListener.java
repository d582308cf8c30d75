/*
 * Sends each touch on its view to Policy's gestureDetector and reports it handled only when the
 * detector consumed it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

final class PolicyTouchListener implements View.OnTouchListener {
    final Policy policy;

    PolicyTouchListener(Policy policy) {
        this.policy = policy;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.policy.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}

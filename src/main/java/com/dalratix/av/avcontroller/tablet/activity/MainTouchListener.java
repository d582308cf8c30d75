/*
 * Touch listener that hands each event to the activity's gestureDetector and reports the event
 * handled only when the detector does.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener implements View.OnTouchListener {
  final Tablet_Main activity;

  MainTouchListener(Tablet_Main activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (activity.gestureDetector.onTouchEvent(event))
    {
      return true;
    }
    return false;
  }
}

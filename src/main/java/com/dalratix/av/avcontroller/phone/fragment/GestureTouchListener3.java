/*
 * Forwards every touch on its view to the fragment's gestureDetector and returns its result, so
 * the event counts as handled only when the detector used it.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener3 implements View.OnTouchListener {
   final AvrRemoteDialogFragment fragment;

   GestureTouchListener3(AvrRemoteDialogFragment avrRemoteDialogFragment) {
      this.fragment = avrRemoteDialogFragment;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      return this.fragment.gestureDetector.onTouchEvent(event)?true:false;
   }
}

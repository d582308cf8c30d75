/*
 * Touch listener for a PlayTunerFragment's preset gallery. It stops the Main activity's pager from
 * taking over drags, then passes each event on to the gallery.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.dalratix.av.avcontroller.phone.activity.Main;

final class PagerTouchListener implements View.OnTouchListener {
   final PlayTunerFragment fragment;

   PagerTouchListener(PlayTunerFragment playTunerFragment) {
      this.fragment = playTunerFragment;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      // Keep the pager from intercepting touches while the gallery is being dragged
      switch(event.getAction()) {
      // ACTION_DOWN blocks interception, ACTION_MOVE keeps that setting, and up, cancel and other
      // actions release it.
      case 0:
         ((Main)this.fragment.getActivity()).pager.requestDisallowInterceptTouchEvent(true);
         break;
      case 2:
         break;
      default:
         ((Main)this.fragment.getActivity()).pager.requestDisallowInterceptTouchEvent(false);
      }

      return this.fragment.presetGallery.onTouchEvent(event);
   }
}

/*
 * Resets a PlayTunerFragment's panel container when its fade animation finishes: the child views
 * are removed if a panel is set, then the background and clickability are cleared and onFadeEnd is
 * called. Start and repeat events are ignored.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
   final PlayTunerFragment fragment;

   FadeAnimationListener(PlayTunerFragment playTunerFragment) {
      this.fragment = playTunerFragment;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      if(this.fragment.currentPanel != null) {
         this.fragment.panelContainer.removeAllViews();
      }

      this.fragment.panelContainer.setBackgroundColor(0);
      this.fragment.panelContainer.setClickable(false);
      this.fragment.onFadeEnd();
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}

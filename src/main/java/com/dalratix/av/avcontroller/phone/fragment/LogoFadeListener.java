/*
 * Hides DspEditFragment's cinema logo when its fade animation ends.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

final class LogoFadeListener implements Animation.AnimationListener{
	final DspEditFragment dspEditFragment;

	LogoFadeListener(DspEditFragment dspEditFragment2) {
		dspEditFragment = dspEditFragment2;
	}
	/**
	 * The fade set up in onResume plays in and then back out, so this end callback comes only
	 * after the logo has faded away again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// set the view be to be gone
		dspEditFragment.cinemaLogo.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		// do nothing
	}
	@Override
	public void onAnimationStart(Animation animation) {
		// do nothing
	}

}

package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;
import android.view.animation.Animation;

final class CinemaDspAnimationListener implements Animation.AnimationListener {
	final DspEditFragment fragment;

	CinemaDspAnimationListener(DspEditFragment dspEditFragment) {
		this.fragment = dspEditFragment;
	}

	/**
	 * Runs after the second fade pass ends. GONE frees the logo's space and stops onResume() from
	 * starting the fade again.
	 */
	public final void onAnimationEnd(Animation animation) {
		fragment.cinemaLogo.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}

/*
 * Tracks the popup's hide animation: popupHiding is true while it runs, so refreshZoneList does
 * not restart it but may replace it with a show, and the layout becomes GONE at the end.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

final class PopupOutAnimationListener
implements Animation.AnimationListener
{

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.popupHiding = false;
		owner.popupLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		owner.popupHiding = true;
		owner.popupAnimating = false;
	}

	PopupOutAnimationListener(ZoneMenuFragment u)
	{
		super();
		owner = u;
	}

	final ZoneMenuFragment owner;
}

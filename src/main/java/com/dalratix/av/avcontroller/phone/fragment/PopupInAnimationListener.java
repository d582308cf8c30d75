/*
 * Keeps the owner's popup flags in step with the popup's show animation: popupAnimating is true
 * from start to end, and popupHiding is cleared at the start so a later hide can begin.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.view.animation.Animation;

final class PopupInAnimationListener
implements Animation.AnimationListener
{

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		owner.popupAnimating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		owner.popupAnimating = true;
		owner.popupHiding = false;
		owner.popupLayout.setVisibility(View.VISIBLE);
	}

	PopupInAnimationListener(ZoneMenuFragment u)
	{
		super();
		owner = u;
	}

	final ZoneMenuFragment owner;
}

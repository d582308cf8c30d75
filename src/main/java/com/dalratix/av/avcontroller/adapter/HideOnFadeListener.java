/*
 * Makes a view INVISIBLE when a fade-out ends, but only if the view's tag is still "end_enable" at
 * that moment. BrowseAdapter3 resets that tag on each rebind, so a stale fade on a reused row does
 * not hide its label.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.view.animation.Animation;

final class HideOnFadeListener implements Animation.AnimationListener{
	final BrowseAdapter3 adapter;
	final View view2hide;
	
	HideOnFadeListener(BrowseAdapter3 parent, View targetView){
		this.adapter = parent;
		this.view2hide = targetView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if("end_enable".equals(this.view2hide.getTag())){
			this.view2hide.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	@Override
	public final void onAnimationStart(Animation animation) {}
}

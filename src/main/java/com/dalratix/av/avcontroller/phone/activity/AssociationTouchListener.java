/*
 * Routes each touch on the association screen to the activity's gestureDetector, so a rightward
 * fling can close it; returns true only when the detector consumed the event.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class AssociationTouchListener implements View.OnTouchListener {
	final SettingBDassociation settingBdAssociation;

	AssociationTouchListener(SettingBDassociation settingBDassociation) {
		this.settingBdAssociation = settingBDassociation;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.settingBdAssociation.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

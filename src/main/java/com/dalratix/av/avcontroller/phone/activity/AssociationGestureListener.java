/*
 * Finishes the association settings activity on a rightward fling, using the activity's
 * flingDistance as the threshold handed to GestureUtils.isSwipeRight.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

class AssociationGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SettingBDassociation settingBdAssociation;

	AssociationGestureListener(SettingBDassociation settingBDassociation) {
		this.settingBdAssociation = settingBDassociation;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, this.settingBdAssociation.flingDistance)) {
			this.settingBdAssociation.finish();
			return true;
		}
		// Flings that fail the test return false and are not consumed.
		return false;
	}
}

/*
 * Feeds every touch on the create-association screen to the activity's gestureDetector and returns
 * true only when that detector consumed the event.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class CreateAssociationTouchListener implements View.OnTouchListener {
	final CreateAssociation createAssociation;

	CreateAssociationTouchListener(CreateAssociation createAssociation) {
		this.createAssociation = createAssociation;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.createAssociation.gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}
}

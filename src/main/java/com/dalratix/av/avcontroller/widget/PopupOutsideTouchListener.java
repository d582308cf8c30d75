package com.dalratix.av.avcontroller.widget;

import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener {
	
	// AnchoredPopupWindow callbacks.
	final AnchoredPopupWindow owner;

	PopupOutsideTouchListener(AnchoredPopupWindow owner) {
		this.owner = owner;
	}

	/**
	 * Detect outside touch action and dismiss the popup window, when outside touch action is detected.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Action 4 is MotionEvent.ACTION_OUTSIDE. Returning true consumes the touch after
		// dismissing the popup.
		if ((event != null) && (event.getAction() == 4)) {
			this.owner.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}

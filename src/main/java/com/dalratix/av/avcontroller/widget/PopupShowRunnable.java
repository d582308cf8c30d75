package com.dalratix.av.avcontroller.widget;

final class PopupShowRunnable implements Runnable {
	
	// PopupBase class callbacks.
	final PopupBase popup;

	PopupShowRunnable(PopupBase popup) {
		this.popup = popup;
	}

	/**
	 * Shows the pop up at the parent view and marks it as showing.
	 */
	@Override
	public final void run() {
		// popupShowing is set only after showPopup has returned.
		PopupBase.showPopup(this.popup, this.popup.parentView);
		this.popup.popupShowing = true;
	}
}

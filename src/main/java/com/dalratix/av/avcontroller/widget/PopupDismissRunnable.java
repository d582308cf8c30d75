package com.dalratix.av.avcontroller.widget;

/**
 * Releases the popup's controller and closes the popup.
 */
final class PopupDismissRunnable implements Runnable {
	
	// PopupBase class callbacks.
	final PopupBase popup;
	
	PopupDismissRunnable(PopupBase popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		// Releases the controller before finishing. A null controller is skipped.
		if (this.popup.widgetController != null) {
			this.popup.widgetController.stopPolling();
		}
		this.popup.popupShowing = false;
		this.popup.finish();
	}
}

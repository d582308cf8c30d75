/*
 * Handles gestures on LocalSearchDialog's result list. Any touch-down hides the search field's
 * soft keyboard, and a right swipe that passes the dialog's flingThreshold closes the dialog.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

final class SearchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final LocalSearchDialog dialog;

	SearchGestureListener(final LocalSearchDialog aDialog) {
		super();
		dialog = aDialog;
	}

	public boolean onDown(final MotionEvent event) {
		if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			final InputMethodManager aIMM = (InputMethodManager)dialog.getActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE);
	        aIMM.hideSoftInputFromWindow(dialog.searchText.getWindowToken(), 0);
		}
        // SimpleOnGestureListener.onDown returns false, so SearchTouchListener leaves the down
        // event to the list and item clicks keep working.
        return super.onDown(event);
    }

	/**
	 * Anything other than a qualifying right swipe returns false, so the list can still scroll on
	 * vertical flings.
	 */
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if (GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, dialog.flingThreshold)) {
        	dialog.dismiss();
            return true;
        }
        return false;
    }
}

/*
 * Listens for keys on LocalSearchDialog. It consumes both the press and the release of each volume
 * key and moves the list selection one row from the first visible row on each press. All other
 * keys pass through.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	final LocalSearchDialog dialog;

	SearchKeyListener(final LocalSearchDialog aDialog) {
		super();
		dialog = aDialog;
	}

	// volume keys scroll the result list instead of changing the volume
	public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			final int firstItem = this.dialog.resultList.getFirstVisiblePosition();
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// There is no upper bound check here; with row 4 first visible, setSelection
				// receives 5.
				this.dialog.resultList.setSelection(firstItem + 1);
				return true;
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Stops at the top: with row 0 first visible, volume-up does nothing but is still
				// consumed.
				if (firstItem != 0) {
					this.dialog.resultList.setSelection(firstItem - 1);
				}
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// Releases are consumed as well, matching the consumed presses.
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				return true;
			}
		}
		return false;
	}
}

/*
 * Lets a menu dialog consume the search key.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogMenuKeyListener implements DialogInterface.OnKeyListener {
	
	// PreferenceActivity instance callback.
	final PreferenceActivity activity;

	DialogMenuKeyListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	// Consumes the search key.
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key code 84 returns true and is consumed; every other key returns false and keeps the
		// dialog's default handling.
		return keyCode == 84;
	}
}

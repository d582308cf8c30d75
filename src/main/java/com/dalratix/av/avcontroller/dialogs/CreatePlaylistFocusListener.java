/*
 * Forces the soft keyboard to show for the create-playlist dialog once its name box gains focus;
 * losing focus changes nothing.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class CreatePlaylistFocusListener
	implements View.OnFocusChangeListener {
	private final AlertDialog dialog;
	
	CreatePlaylistFocusListener(AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Show the keyboard
		if (hasFocus) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}

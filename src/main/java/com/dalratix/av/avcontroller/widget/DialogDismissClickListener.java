/*
 * Handles the Close button of the menu dialogs by dismissing the dialog; dismissing does not
 * remove it, so the activity keeps it for reuse by showDialog.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.DialogInterface;

final class DialogDismissClickListener implements android.content.DialogInterface.OnClickListener {
	
	// PreferenceActivity instance callback.
	final PreferenceActivity activity;

	DialogDismissClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	// Dismisses the dialog.
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

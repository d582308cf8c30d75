/*
 * Used as the OK button of the no-device dialog; the click does nothing itself, and the alert
 * dialog closes after the click.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.DialogInterface;

final class DialogNoOpClickListener implements android.content.DialogInterface.OnClickListener {
	
	// PreferenceActivity instance callbacks.
	final PreferenceActivity activity;

	DialogNoOpClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	// Performs nothing.
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

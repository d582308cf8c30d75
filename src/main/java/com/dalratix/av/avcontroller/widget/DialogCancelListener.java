/*
 * Cancelling a menu dialog removes it under the activity's current menuType, so the next
 * showDialog call builds it again through onCreateDialog.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	// PreferenceActivity instance callbacks.
	final PreferenceActivity activity;

	DialogCancelListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.removeDialog(this.activity.menuType);
	}
}

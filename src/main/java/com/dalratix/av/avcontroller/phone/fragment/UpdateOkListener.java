/*
 * Sends the name and secret typed in an AccountManageFragment dialog to
 * controlSource.createAccount, together with the fragment's controlUrl, zoneNum and serviceId,
 * then closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

final class UpdateOkListener implements DialogInterface.OnClickListener {
	final AccountManageFragment dialog;
	final EditText nameField;
	final EditText secretField;

	UpdateOkListener(AccountManageFragment dialog, EditText nameField, EditText secretField) {
		this.dialog = dialog;
		this.nameField = nameField;
		this.secretField = secretField;
	}	
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Same checks and request as CreateOkListener, but this starts no analytics.
		if (dialog.serviceId != null && (!dialog.zone.busy)) {
			// length() counts characters without trimming, so a field holding only a space still
			// passes.
			if (nameField.length() > 0 && secretField.length() > 0) {

				dialog.showProgress();
				dialog.controlSource.createAccount(dialog.controlUrl, dialog.zoneNum, dialog.serviceId, nameField.getText().toString(), secretField.getText().toString());
			}
		}
		// Dismissal happens whether or not a request was sent, so a blocked submit closes the
		// dialog without any message.
		dialogInterface.dismiss();
	}
}

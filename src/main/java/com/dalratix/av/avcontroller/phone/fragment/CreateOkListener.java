/*
 * Submits an account-creation request built from the name and secret fields of an
 * AccountManageFragment dialog, then closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

final class CreateOkListener implements DialogInterface.OnClickListener {
	final AccountManageFragment dialog;
	final EditText nameField;
	final EditText secretField;

	CreateOkListener(AccountManageFragment dialog, EditText nameField, EditText secretField) {
		this.dialog = dialog;
		this.nameField = nameField;
		this.secretField = secretField;
	}	
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The request goes out only when the fragment has a serviceId, its zone is not busy and
		// both fields are non-empty; progress and analytics start before createAccount.
		if (dialog.serviceId != null && (!dialog.zone.busy)) {
			if (nameField.length() > 0 && secretField.length() > 0) {
			
				dialog.showProgress();
				dialog.startGoogleAnalytics();
				
				dialog.controlSource.createAccount(dialog.controlUrl, dialog.zoneNum, dialog.serviceId, nameField.getText().toString(), secretField.getText().toString());
			}
		}
		// Dismissal happens in every case, so a blocked submit closes the dialog without any
		// message.
		dialogInterface.dismiss();
	}
}

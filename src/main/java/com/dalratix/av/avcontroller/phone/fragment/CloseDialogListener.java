/*
 * Button handler for an AccountManageFragment dialog that dismisses the dialog whatever button was
 * pressed.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	final AccountManageFragment dialog;

	CloseDialogListener(AccountManageFragment dialog) {
		this.dialog = dialog;
	}	
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}

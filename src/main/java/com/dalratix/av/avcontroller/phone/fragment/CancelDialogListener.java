/*
 * Button handler for an AccountManageFragment dialog that dismisses the dialog, whichever button
 * index arrives in which.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AccountManageFragment dialog;

	CancelDialogListener(AccountManageFragment dialog) {
		this.dialog = dialog;
	}	
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}

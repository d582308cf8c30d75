/*
 * OK button of the text-input dialog from ListBrowseFragment.onResult: it reads the typed text and
 * passes it, with the id kept in inputTarget, to queueSelectByName.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class InputOkListener implements
		android.content.DialogInterface.OnClickListener {
	private final ListBrowseFragment outer;

	InputOkListener(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String enteredValue = outer.inputField.getText().toString();
		outer.controller.queueSelectByName(outer.inputTarget, enteredValue);
	}
}

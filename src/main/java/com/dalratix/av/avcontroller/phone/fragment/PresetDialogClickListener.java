/*
 * Dialog click handler that applies actionName to item n through the fragment's presenter and then
 * dismisses the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class PresetDialogClickListener implements DialogInterface.OnClickListener {

	final ListBrowseFragment3 fragment;
	final String actionName;
	final int n;

	PresetDialogClickListener(final ListBrowseFragment3 listBrowseFragment3, final String actionName, final int n) {
		this.fragment = listBrowseFragment3;
		this.actionName = actionName;
		this.n = n;
	}

	public final void onClick(DialogInterface dialog, int i) {
		// Only "play" and "add_channel" act, and the two calls take n in different argument
		// positions; any other name just dismisses.
		if ("play".equals(this.actionName)) {
			this.fragment.presenter.sendCommandAt("play", n);
		} else if ("add_channel".equals(this.actionName)) {
			this.fragment.presenter.sendListAction(n, "add_channel");
		}
		dialog.dismiss();
	}
}

/*
 * Dialog button handler for the remote screen whose click does nothing; the stored activity is
 * never read.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class BDremoteDismissListener implements DialogInterface.OnClickListener {
	final BDremote bdremote;

	BDremoteDismissListener(BDremote bDremote) {
		this.bdremote = bDremote;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}

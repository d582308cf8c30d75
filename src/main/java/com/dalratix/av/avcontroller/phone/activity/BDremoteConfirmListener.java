/*
 * Dialog button handler for the remote screen; its click does nothing and the stored activity is
 * never read.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class BDremoteConfirmListener implements DialogInterface.OnClickListener {
	final BDremote bdremote;

	BDremoteConfirmListener(BDremote bDremote) {
		this.bdremote = bDremote;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}

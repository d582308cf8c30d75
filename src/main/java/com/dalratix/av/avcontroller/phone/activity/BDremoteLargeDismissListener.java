/*
 * Dialog button handler for the large remote screen whose click does nothing; the stored activity
 * is never read.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class BDremoteLargeDismissListener implements DialogInterface.OnClickListener {
	final BDremoteLarge bdremote;

	BDremoteLargeDismissListener(BDremoteLarge bDremote) {
		this.bdremote = bDremote;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}

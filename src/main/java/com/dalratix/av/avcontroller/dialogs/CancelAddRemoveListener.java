/*
 * Does nothing on the add/remove menu's cancel button; AlertDialog dismisses itself after the
 * click.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.DialogInterface;

final class CancelAddRemoveListener
	implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Does nothing on the playlist options menu's cancel button; AlertDialog dismisses itself after
 * the click.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.DialogInterface;

final class CancelPlaylistOptionsListener
	implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

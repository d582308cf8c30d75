/*
 * Does nothing on the delete confirmation's cancel button; AlertDialog dismisses itself
 * afterwards, leaving the playlist untouched.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.DialogInterface;

final class CancelDeletePlaylistListener
	implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

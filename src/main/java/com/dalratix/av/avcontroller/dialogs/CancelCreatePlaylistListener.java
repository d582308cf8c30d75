/*
 * Does nothing on the create-playlist box's cancel button; AlertDialog dismisses itself after the
 * click.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.DialogInterface;

final class CancelCreatePlaylistListener
	implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

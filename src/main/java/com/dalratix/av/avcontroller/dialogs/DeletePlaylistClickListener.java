/*
 * Deletes the playlist whose _id equals playlistId from MediaStore's external playlists table when
 * the confirmation built in PlaylistOptionsClickListener is accepted.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;

final class DeletePlaylistClickListener
	implements DialogInterface.OnClickListener {
	private final Context context;
	private final long playlistId;
	
	DeletePlaylistClickListener(Context context, long playlistId) {
		this.context = context;
		this.playlistId = playlistId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ContentResolver resolver = context.getContentResolver();
		String[] selectionArgs = { String.valueOf(playlistId) };
		// The id is passed as a bound selection argument rather than concatenated into the where
		// clause.
		resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
	}
}

/*
 * On OK in the rename box, writes the text of PlaylistDialogs.nameInput as the new name of the
 * playlist whose _id is playlistId.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;

final class RenamePlaylistClickListener
	implements DialogInterface.OnClickListener {
	private final Context context;
	private final long playlistId;
	
	RenamePlaylistClickListener(Context context, long playlistId) {
		this.context = context;
		this.playlistId = playlistId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String name = PlaylistDialogs.nameInput.getText().toString();
		// Unlike playlist creation, an empty string is not rejected and is written as the name.
		if (name != null) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
			String[] selectionArgs = { String.valueOf(playlistId) };
			resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, "_id=?", selectionArgs);
		}
	}
}

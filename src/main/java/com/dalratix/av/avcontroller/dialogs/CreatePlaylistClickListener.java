/*
 * Handles OK in the create-playlist box by inserting a playlist named after the text in
 * PlaylistDialogs.nameInput. When addTrack is set, it then adds one track, or the tracks of an
 * album, artist or genre, to that playlist. The new playlist is found afterwards as the row with
 * the largest _id, and tracks are added through PlaylistHelper.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.PlaylistHelper;

final class CreatePlaylistClickListener
	implements DialogInterface.OnClickListener {
	private final Context context;
	private final boolean addTrack;
	private final long songId;
	private final int mediaType;
	
	/**
	 * Takes mediaType before songId, the reverse of the parameter order of showCreatePlaylist.
	 */
	CreatePlaylistClickListener(Context context, boolean addTrack, int mediaType, long songId) {
		this.context = context;
		this.addTrack = addTrack;
		this.mediaType = mediaType;
		this.songId = songId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the shared edit box that showCreatePlaylist set; an empty name ends the click with
		// nothing created or added.
		final String name = PlaylistDialogs.nameInput.getText().toString();

		// Create new playlist
		if (name != null &&
		    name.length() > 0) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
			try {
				// A failed insert shows a warning toast and returns before any track is added.
				resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
			} catch (Exception e) {
				Toast.makeText(context, R.string.text_warning_no_feature, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			return;
		}
		
		// Add track
		if (!addTrack) {
			return;
		}

		// Get the list of playlists, the newest one is the last
		String[] projection = new String[] { MediaStore.Audio.Playlists._ID };
		
		// Picks the row with the largest _id as the new playlist rather than using the URI
		// returned by insert; if no rows come back, the cursor is closed and nothing is added.
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, null, null, "_id ASC");
		if (!c.moveToLast()) {
			c.close();
			return;
		}
		
		long[] idList;
		// mediaType 0 means songId is one track; other types expand to many ids through
		// getTrackIds, and a null list adds nothing.
		if (mediaType == 0) {
			idList = new long[] { songId };
			PlaylistHelper.addToPlaylist(context, c.getLong(c.getColumnIndex(MediaStore.Audio.Playlists._ID)), idList);
		} else {
			// Get the tracks of the album, artist or genre
			idList = PlaylistDialogs.getTrackIds(context, songId, mediaType);
			if (idList != null) {
				PlaylistHelper.addToPlaylist(context, c.getLong(c.getColumnIndex(MediaStore.Audio.Playlists._ID)), idList);
			}
		}

		c.close();
	}
}

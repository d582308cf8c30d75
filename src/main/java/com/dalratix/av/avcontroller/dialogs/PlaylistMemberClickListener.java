/*
 * Handles the add/remove menu for one playlist member. Position 0 finds the member's track and
 * opens the playlist picker for it; any other position deletes the member row. Every path
 * dismisses PlaylistDialogs.dialog.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

final class PlaylistMemberClickListener
	implements AdapterView.OnItemClickListener {
	private final Context context;
	private final long playlistId;
	private final int position;
	private final long memberId;
	
	PlaylistMemberClickListener(Context context, long playlistId, int position, long memberId) {
		this.context = context;
		this.playlistId = playlistId;
		this.position = position;
		this.memberId = memberId;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// Add track
		if (index == 0) {
			// Get playlist track id
			String[] projection = { MediaStore.Audio.Playlists.Members.AUDIO_ID };
			// position is the member's index in play order, so the query sorts by play_order to
			// reach the same row; if it is out of range, the menu just closes.
			Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), projection, null, null, "play_order ASC");
			
			if (c.moveToPosition(position)) {
				long trackId = c.getLong(c.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
				c.close();
				PlaylistDialogs.dialog.dismiss();
				// mediaType 0 makes the picker add only this one track.
				PlaylistDialogs.showPlaylistPicker(context, trackId, 0);
			} else {
				c.close();
				PlaylistDialogs.dialog.dismiss();
			}
		}
		// Remove track
		else {
			ContentResolver resolver = context.getContentResolver();
			String[] selectionArgs = { String.valueOf(memberId) };
			// Deletes by the member row's own id, not its track id, so only this entry goes even
			// if the track appears more than once.
			resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), "_id=?", selectionArgs);
			PlaylistDialogs.dialog.dismiss();
		}
	}
}

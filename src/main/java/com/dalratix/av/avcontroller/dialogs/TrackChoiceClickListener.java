/*
 * Handles a tap in the playlist picker. The header at index 0 opens the create-playlist box with
 * adding enabled; any other row adds the media to the tapped playlist. It then dismisses the
 * picker and closes the cursor behind its list.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.PlaylistHelper;

final class TrackChoiceClickListener
	implements AdapterView.OnItemClickListener {
	private final Context context;
	private final Cursor playlistCursor;
	private final long mediaId;
	private final int mediaType;
	
	TrackChoiceClickListener(Context context, long mediaId, int mediaType, Cursor playlistCursor) {
		this.context = context;
		this.mediaId = mediaId;
		this.mediaType = mediaType;
		this.playlistCursor = playlistCursor;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// Create new playlist
		if (index == 0) {
			PlaylistDialogs.showCreatePlaylist(context, true, mediaId, mediaType);
		} // Add to existing playlist
		else {
			long[] idList;

			// mediaType 0 adds mediaId as a single track; other types expand through getTrackIds,
			// and a null list adds nothing.
			if (mediaType == 0) {
				idList = new long[] { mediaId };
				// id is the tapped row's _id from the cursor adapter, which is the playlist id.
				PlaylistHelper.addToPlaylist(context, id, idList);
			} else {
				// Get the tracks of the album, artist or genre
				idList = PlaylistDialogs.getTrackIds(context, mediaId, mediaType);
				if (idList != null) {
					PlaylistHelper.addToPlaylist(context, id, idList);
				}
			}
		}

		// Kills the dialog
		PlaylistDialogs.dialog.dismiss();
		// Closed on every path, including the create branch, since the picker is dismissed either
		// way.
		playlistCursor.close();
	}
}

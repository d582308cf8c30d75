/*
 * Builds and shows the playlist dialogs: a picker for adding media to a playlist, an add/remove
 * menu for a playlist member, a playlist options menu, and rename and create boxes. Each list
 * dialog stores itself in the static dialog field, which the click listeners dismiss. The edit
 * boxes store their EditText in nameInput, which the OK listeners read. getTrackIds expands an
 * album, artist or genre id into track ids for the listeners that add to playlists.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistDialogs {
	/**
	 * The most recent list dialog from showPlaylistPicker, showAddRemoveMenu or
	 * showPlaylistOptions; listeners call dismiss on it, so it must be set before any of their
	 * clicks.
	 */
	static AlertDialog dialog;
	/**
	 * The edit box of the newest rename or create dialog; each such dialog replaces it, so the OK
	 * listeners always read the last one built.
	 */
	static EditText nameInput;

	public static void showPlaylistPicker(Context context, long mediaId, int mediaType) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.text_android_browse_add).toString());

		// Create the list view
		ListView list = new ListView(context);
		list.setScrollingCacheEnabled(false);

		// Query the list of existing playlists
		String[] from = new String[] { MediaStore.Audio.PlaylistsColumns.NAME };
		int[] to = new int[] { android.R.id.text1 };

		// The _ID column is required by SimpleCursorAdapter and supplies the row id that
		// TrackChoiceClickListener receives as the playlist id.
		String[] projection = new String[] {
				MediaStore.Audio.PlaylistsColumns.NAME,
				MediaStore.Audio.Playlists._ID
		};

		// The cursor stays open for the adapter. TrackChoiceClickListener closes it after a click,
		// and it is closed when the dialog is dismissed in any other way.
		final Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, null, null, "name ASC");
		SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, c, from, to);
		
		TextView textView = (TextView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_list_item_1, null);
		textView.setText(context.getText(R.string.text_android_browse_create_playlist).toString());
		// The header takes list position 0, so playlist rows start at 1; TrackChoiceClickListener
		// treats index 0 as creating a new playlist.
		list.addHeaderView(textView);
		
		// Attach the adapter
		list.setAdapter(cursorAdapter);
		list.setOnItemClickListener(new TrackChoiceClickListener(context, mediaId, mediaType, c));
		
		// Add to the dialog
		builder.setView(list);
		builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelPickerListener());

		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The click listener may already have closed the cursor, so isClosed prevents a
				// second close.
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		});
		dialog.show();
	}

	public static void showAddRemoveMenu(Context context, long playlistId, long playlistMemberId, int playlistMemberIndex, String playlistName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(playlistName);
		
		// Create the list view
		ListView list = new ListView(context);
		list.setScrollingCacheEnabled(false);
		
		// Add / remove items
		List choices = new ArrayList();
		// Position 0 is add and 1 is remove; PlaylistMemberClickListener treats any index other
		// than 0 as remove.
		choices.add(context.getText(R.string.text_android_browse_add).toString());
		choices.add(context.getText(R.string.text_android_browse_remove).toString());
		
		// Attach the adapter
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, choices));
		// Arguments go in the order playlist id, member index, member id, matching the listener's
		// constructor.
		list.setOnItemClickListener(new PlaylistMemberClickListener(context, playlistId, playlistMemberIndex, playlistMemberId));

		// Add to the dialog
		builder.setView(list);
		builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelAddRemoveListener());
		
		dialog = builder.create();
		dialog.show();
	}

	public static void showRenamePlaylist(Context context, long playlistId, String playlistName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.text_android_browse_rename_playlist).toString());
		
		// Add edit box
		nameInput = new EditText(context);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// Prefills the current name; RenamePlaylistClickListener writes whatever the box holds
		// when OK is pressed.
		nameInput.setText(playlistName);
		builder.setView(nameInput);
		builder.setPositiveButton(context.getText(R.string.text_ok), new RenamePlaylistClickListener(context, playlistId));
		builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelRenamePlaylistListener());
		
		// Show the keyboard when we get the focus
		AlertDialog dialog = builder.create();
		// The local dialog shadows the static field, so PlaylistDialogs.dialog still refers to the
		// previous list dialog while this one is open.
		nameInput.setOnFocusChangeListener(new RenamePlaylistFocusListener(dialog));
		dialog.show();
	}

	public static void showPlaylistOptions(Context context, long playlistId, String playlistName, boolean readOnly) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(playlistName);
		
		// Create the list view
		ListView list = new ListView(context);
		list.setScrollingCacheEnabled(false);
		
		// Edit / rename / delete items
		List<String> choices = new ArrayList<String>();
		choices.add(context.getText(R.string.text_android_browse_edit_playlist).toString());
		// A read-only playlist offers only Edit at position 0, so PlaylistOptionsClickListener's
		// rename (1) and delete (2) branches cannot be reached.
		if (readOnly == false) {
			choices.add(context.getText(R.string.text_android_browse_rename_playlist).toString());
			choices.add(context.getText(R.string.text_android_browse_delete_playlist).toString());
		}
		
		// Attach the adapter
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, choices));
		list.setOnItemClickListener(new PlaylistOptionsClickListener(context, playlistId, playlistName));
		
		// Add to the dialog
		builder.setView(list);
		builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelPlaylistOptionsListener());

		dialog = builder.create();
		dialog.show();
	}

	public static void showCreatePlaylist(Context context, boolean addMedia, long mediaId, int mediaType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.text_android_browse_create_playlist).toString());
		
		// Add edit box
		nameInput = new EditText(context);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(nameInput);
		builder.setPositiveButton(context.getText(R.string.text_ok), new CreatePlaylistClickListener(context, addMedia, mediaType, mediaId));
		builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelCreatePlaylistListener());
		
		// Show the keyboard when we get the focus
		AlertDialog dialog = builder.create();
		// As in the rename box, the local dialog shadows the static field, which keeps pointing at
		// the earlier list dialog.
		nameInput.setOnFocusChangeListener(new CreatePlaylistFocusListener(dialog));
		dialog.show();
	}

	// Returns the track ids of an album (1), artist (2) or genre (3), or null
	static long[] getTrackIds(Context context, long mediaId, int mediaType) {
		int index = 0;
		long[] idList = null;
		Cursor c;
		// Any value outside 1 to 3, including 0, returns null before a query, so no cursor is
		// opened.
		switch (mediaType) {
			// Get tracks by album
			case 1: {
				String[] projection = { "_id" };
				String[] selectionArgs = { String.valueOf(mediaId) };
				// Album tracks are ordered by track number, with file path breaking ties.
				c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "album_id=?", selectionArgs, "track ASC,_data ASC");
				if (c.moveToFirst()) {
					// The array is sized from getCount and filled in cursor order; an empty result
					// leaves idList null rather than empty.
					idList = new long[c.getCount()];
					do {
						idList[index] = c.getLong(c.getColumnIndex("_id"));
						index++;
					} while (c.moveToNext());
				}
				break;
			}
			// Get tracks by artist
			case 2: {
				String[] projection = { "_id", "title" };
				String[] selectionArgs = { String.valueOf(mediaId) };
				c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "artist_id=?", selectionArgs, "title ASC");
				if (c.moveToFirst()) {
					idList = new long[c.getCount()];
					do {
						idList[index] = c.getLong(c.getColumnIndex("_id"));
						index++;
					} while (c.moveToNext());
				}
				break;
			}
			// Get tracks by genre
			case 3: {
				String[] projection = { "_id", "title" };
				// Genres use their own members URI keyed by the genre id instead of a selection;
				// the _id column of those rows is what gets returned.
				c = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", mediaId), projection, null, null, "title ASC");
				if (c.moveToFirst()) {
					idList = new long[c.getCount()];
					do {
						idList[index] = c.getLong(c.getColumnIndex("_id"));
						index++;
					} while (c.moveToNext());
				}
				break;
			}
			default:
				return null;
		}
		// Reached only from the three query cases, so c is always assigned here.
		c.close();
		return idList;
	}
}

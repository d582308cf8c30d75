package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.PlaylistHelper;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;
import com.dalratix.av.avcontroller.dialogs.PlaylistDialogs;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.views.SortableListMoveListener;
import com.dalratix.av.avcontroller.views.SortableListView;

/**
 * Phone editor of one local (MediaStore) playlist, opened as "EditPlaylist" from the playlist
 * options with the playlist id in the argument "id". Its tracks are listed in play order; dragging a
 * row by its art moves the track, and a tap opens the add/remove menu for that track.
 */
public final class PlaylistEditFragment extends BaseDialogFragment implements SortableListMoveListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private long playlistId;
	private MediaCursorAdapter adapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			playlistId = getArguments().getLong("id");
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		contentView = getActivity().getLayoutInflater().inflate(R.layout.playlist_edit, null);
		SortableListView list = (SortableListView) findChildView(R.id.list_playlist_edit);
		adapter = new MediaCursorAdapter(getActivity(), R.layout.tablet_listbrowseandroid_row, queryMembers(),
				new String[] { MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.ARTIST },
				false, false, false, true, false, false);
		list.setAdapter(adapter);
		list.setOnItemMoveListener(this);
		list.setOnItemClickListener(this);
		findChildView(R.id.btn_playlist_edit_close).setOnClickListener(this);
		return createDialog();
	}

	/** The playlist's rows in play order; the old cursor is closed by changeCursor. */
	private Cursor queryMembers() {
		return getActivity().getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.ARTIST, MediaStore.Audio.Playlists.Members.PLAY_ORDER },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC");
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The rows are read again whenever the dialog resumes.
		if (adapter != null) {
			adapter.changeCursor(queryMembers());
		}
	}

	@Override
	public final void onItemMoved(int fromPosition, int toPosition) {
		PlaylistHelper.movePlaylistItem(getActivity(), adapter.getCursor(), playlistId, fromPosition, toPosition);
		adapter.changeCursor(queryMembers());
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		if (cursor != null && cursor.moveToPosition(position)) {
			PlaylistDialogs.showAddRemoveMenu(getActivity(), playlistId, id, position,
					cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE)));
		}
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_playlist_edit_close) {
			dismiss();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.changeCursor(null);
		}
	}
}

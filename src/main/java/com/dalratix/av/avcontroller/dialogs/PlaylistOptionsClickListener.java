/*
 * Acts on the menu built by showPlaylistOptions: position 0 opens PlaylistEditFragment for the
 * playlist, 1 opens the rename box, and 2 asks for confirmation before DeletePlaylistClickListener
 * deletes it. Every branch dismisses PlaylistDialogs.dialog. Rename and delete dismiss it before
 * showing their next dialog.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.fragment.PlaylistEditFragment;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

final class PlaylistOptionsClickListener
	implements AdapterView.OnItemClickListener {
	private final Context context;
	private final long playlistId;
	private final String playlistName;
	
	PlaylistOptionsClickListener(Context context, long playlistId, String playlistName) {
		this.context = context;
		this.playlistId = playlistId;
		this.playlistName = playlistName;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rename the playlist
		if (position == 1) {
			PlaylistDialogs.dialog.dismiss();
			PlaylistDialogs.showRenamePlaylist(context, playlistId, playlistName);
		}
		
		// Delete playlist
		else if (position == 2) {
			// The confirmation dialog is not stored in PlaylistDialogs.dialog, and cancelling it
			// leaves the playlist untouched.
			PlaylistDialogs.dialog.dismiss();
			// Ask for confirmation before deleting
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getText(R.string.text_android_browse_delete_playlist).toString());
			builder.setPositiveButton(context.getText(R.string.text_ok), new DeletePlaylistClickListener(context, playlistId));
			builder.setNegativeButton(context.getText(R.string.text_cancel), new CancelDeletePlaylistListener());
			builder.create().show();
		} else if (position == 0) {
			// Bring up the edit fragment so the user can delete and reorder
			if (TabletDisplayUtils.getTabletType(context) == 2) {
				Bundle arguments = new Bundle();
				arguments.putLong("id", playlistId);
				PlaylistEditFragment fragment = new PlaylistEditFragment();
				fragment.setArguments(arguments);
				fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "EditPlaylist");
			} else {
				Bundle arguments = new Bundle();
				arguments.putLong("id", playlistId);
				PlaylistEditFragment fragment = new PlaylistEditFragment();
				fragment.setArguments(arguments);
				fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "EditPlaylist");
			}
			// Dismissed only after the fragment is shown, unlike the rename and delete branches.
			PlaylistDialogs.dialog.dismiss();
		}
	}
}

/*
 * Handles keys on BrowseFragment's dialog. On key-down, volume keys move the current tab's list
 * one row up or down, and their key-ups are consumed. The search key opens a
 * LocalSearchDialogFragment on key-up. Back on key-up steps the current tab one level up, the same
 * way TabGestureListener handles a right swipe. At a tab's top level, and on tag 2, Back returns
 * false, so the dialog's default Back handling applies instead of a dismiss.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

final class TabKeyListener implements DialogInterface.OnKeyListener {
	private final BrowseFragment outer;

	TabKeyListener(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: // 24
		case KeyEvent.KEYCODE_VOLUME_DOWN: // 25
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				ListView box = null;
				// The list is chosen by tab index. An index outside 0 to 4 leaves box null, and
				// the key is not consumed.
				switch (outer.tabHost.getCurrentTab()) {
				case 0:
					box = outer.playlistList;
					break;
				case 1:
					box = outer.artistList;
					break;
				case 2:
					box = outer.songList;
					break;
				case 3:
					box = outer.albumList;
					break;
				case 4:
					box = outer.genreList;
					break;
				}
				if (box != null) {
					int firstVisible = box.getFirstVisiblePosition();
					switch (event.getKeyCode()) {

					case KeyEvent.KEYCODE_VOLUME_UP:
						// At the top row the key is swallowed without moving.
						if (firstVisible == 0) {
							return true;
						}

						box.setSelection(firstVisible - 1);
						return true;

					case KeyEvent.KEYCODE_VOLUME_DOWN:
						// There is no upper check here; the list itself bounds the new selection.
						box.setSelection(firstVisible + 1);
						return true;
					}
					return false;
				}
				return false;

			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					return true;
				}
			}
			return false;

		case KeyEvent.KEYCODE_SEARCH:
			// Key-down is consumed too, so the search dialog opens once per press, on key-up.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			LocalSearchDialogFragment sd = new LocalSearchDialogFragment();
			sd.show(outer.getFragmentManager(), "LocalSearch");
			return true;

		case KeyEvent.KEYCODE_BACK:
			// Key-down passes through untouched, so only key-up does the step back.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return false;
			}

			// Back uses the tab tag, while the volume keys above use the tab index.
			switch (Integer.valueOf(outer.tabHost.getCurrentTabTag()).intValue()) {
			case 0:
				if (outer.playlistLevel == 0) {
					return false;
				}
				outer.playlistTab.startAnimation(outer.closeEnterAnim);
				outer.titleView.setText(outer.tabSelections[0][0]);
				outer.showPlaylists(outer.listPositions[0]);
				return true;

			case 1:
				if (outer.artistLevel == 0) {
					return false;
				}
				if (outer.artistLevel == 1) {
					outer.titleView.setText(outer.tabSelections[1][0]);
					outer.artistTab.startAnimation(outer.closeEnterAnim);
					outer.showArtists(outer.listPositions[0]);
					return true;
				}
				// Level 2 or deeper: hide the first child and reload the stored artist's songs at
				// the second saved position.
				BrowseFragment.hideFirstChild(outer.artistTab);
				outer.titleView.setText(outer.tabSelections[1][1]);
				outer.artistTab.startAnimation(outer.closeEnterAnim);
				outer.loadArtistSongs(outer.artistId, outer.listPositions[1]);
				return true;

			case 2:
				// Tag 2 has no levels, so Back falls to the dialog's default handling.
				return false;

			case 3:
				if (outer.albumLevel == 0) {
					return false;
				}
				outer.titleView.setText(outer.tabSelections[3][0]);
				outer.albumTab.startAnimation(outer.closeEnterAnim);
				outer.showAlbums(outer.listPositions[0]);
				return true;

			case 4:
				if (outer.genreLevel == 0) {
					return false;
				}
				outer.titleView.setText(outer.tabSelections[4][0]);
				outer.genreTab.startAnimation(outer.closeEnterAnim);
				outer.showGenres(outer.listPositions[0]);
				return true;
			}
			return false;
		}
		return false;
	}
}

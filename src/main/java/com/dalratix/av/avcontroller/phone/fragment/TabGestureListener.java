/*
 * Handles flings on BrowseFragment's tab views. Each down clears selectionLocked. A right swipe
 * past the dpUnit threshold sets it, then acts on the tab whose tag is current. The playlist,
 * album and genre tabs return to their top list at the first saved position. The artist tab
 * returns from level 1 to the artist list, or from deeper levels to that artist's songs. Tag 2
 * always dismisses. Flings that are not right swipes are left unconsumed.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.dialogs.GestureUtils;

/**
 * A right swipe steps one level back like Back in TabKeyListener. At level 0 and on the songs tab
 * it calls dismiss() instead of passing the event on.
 */
final class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final BrowseFragment outer;

	TabGestureListener(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		outer.selectionLocked = false;
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!GestureUtils.isSwipeRight(e1, e2, velocityX, velocityY, outer.dpUnit)) {
			return false;
		}
		// Set before acting so the touch's closing events don't also select a row.
		outer.selectionLocked = true;

		// The tag is parsed as an integer, so a non-numeric tag throws NumberFormatException.
		switch (Integer.valueOf(outer.tabHost.getCurrentTabTag()).intValue()) {
		case 0:
			if (outer.playlistLevel == 0) {
				outer.dismiss();
				return true;
			}
			outer.titleView.setText(outer.tabSelections[0][0]);
			outer.playlistTab.startAnimation(outer.closeEnterAnim);
			outer.showPlaylists(outer.listPositions[0]);
			return true;

		case 1:
			if (outer.artistLevel == 0) {
				outer.dismiss();
				return true;
			}
			if (outer.artistLevel == 1) {
				outer.titleView.setText(outer.tabSelections[1][0]);
				outer.artistTab.startAnimation(outer.closeEnterAnim);
				outer.showArtists(outer.listPositions[0]);
				return true;
			}

			// Deeper than level 1: the first child is hidden, then the songs of the stored
			// artistId reload at the second saved position.
			BrowseFragment.hideFirstChild(outer.artistTab);
			outer.titleView.setText(outer.tabSelections[1][1]);
			outer.artistTab.startAnimation(outer.closeEnterAnim);
			outer.loadArtistSongs(outer.artistId, outer.listPositions[1]);
			return true;

		case 2:
			outer.dismiss();
			return true;

		case 3:
			if (outer.albumLevel == 0) {
				outer.dismiss();
				return true;
			}
			outer.titleView.setText(outer.tabSelections[3][0]);
			outer.albumTab.startAnimation(outer.closeEnterAnim);
			outer.showAlbums(outer.listPositions[0]);
			return true;

		case 4:

			if (outer.genreLevel == 0) {
				outer.dismiss();
				return true;
			}
			outer.titleView.setText(outer.tabSelections[4][0]);
			outer.genreTab.startAnimation(outer.closeEnterAnim);
			outer.showGenres(outer.listPositions[0]);
			return true;
		}
		// Tags outside 0 to 4 leave the fling unconsumed.
		return false;
	}
}

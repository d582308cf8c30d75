/*
 * Runs when posted by postScrollCheck. It scans the grid's visible positions in order and asks the
 * controller for the list at the first marked placeholder. For example, with first 5, last 14,
 * positions 5 to 7 filled and 8 marked, it requests 8.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import com.dalratix.av.avcontroller.adapter.BrowseItem3;

final class ScrollToVisibleItemTask implements Runnable {
    final AddToPlaylistDialogFragment fragment;

    ScrollToVisibleItemTask(AddToPlaylistDialogFragment addToPlaylistDialogFragment) {
        this.fragment = addToPlaylistDialogFragment;
    }

    @Override
    public final void run() {
        int firstVisiblePosition = this.fragment.gridView.getFirstVisiblePosition();
        int lastVisiblePosition = this.fragment.gridView.getLastVisiblePosition();
        int i = (lastVisiblePosition - firstVisiblePosition) + 1;
        new StringBuilder("getArroundLineData first=").append(firstVisiblePosition).append(", last=").append(lastVisiblePosition).append(", visible=").append(i);
        int i2 = 0;
        while (i2 < i) {
            int i3 = firstVisiblePosition + i2;
            if (i3 >= this.fragment.gridView.getCount() || !((BrowseItem3) this.fragment.gridView.getItemAtPosition(i3)).isMarked()) {
                i2++;
            } else if (this.fragment.focusedIndex != i3) {
                this.fragment.focusedIndex = i3;
                this.fragment.controller.requestList(i3);
                return;
            } else {
                return;
            }
        }
    }
}

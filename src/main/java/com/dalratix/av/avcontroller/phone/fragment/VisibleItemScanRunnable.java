/*
 * Finds the first marked BrowseItem3 in owner.gridView's visible range and asks the presenter to
 * load list data for it. owner.pendingPosition holds the last requested position, so a repeat run
 * sends nothing for the same item. At most one request goes out per run.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import com.dalratix.av.avcontroller.adapter.BrowseItem3;

final class VisibleItemScanRunnable implements Runnable {
    final /* synthetic */ ListBrowseFragment3 owner;

    VisibleItemScanRunnable(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final void run() {
        int firstVisiblePosition;
        int lastVisiblePosition;
        int visible;
        firstVisiblePosition = owner.gridView.getFirstVisiblePosition();
        lastVisiblePosition = owner.gridView.getLastVisiblePosition();
        // For first=10 and last=14, visible is 5 and positions 10 to 14 are scanned. With no
        // children, last is first minus 1, so visible is 0 and nothing is requested.
        visible = lastVisiblePosition - firstVisiblePosition + 1;
        new StringBuilder("getArroundLineData first=").append(firstVisiblePosition).append(", last=")
                .append(lastVisiblePosition).append(", visible=").append(visible);
        // Requests the list data for the first marked item in the visible range, unless already requested
        for(int position = 0; position < visible; position++) {
            int requestPosition = firstVisiblePosition + position;
            // The getCount check keeps the position inside the adapter, and the cast expects every
            // item to be a BrowseItem3.
            if(requestPosition < owner.gridView.getCount() && ((BrowseItem3) owner.gridView.getItemAtPosition(requestPosition)).isMarked()) {
                if(owner.pendingPosition != requestPosition) {
                    owner.pendingPosition = requestPosition;
                    owner.presenter.requestList(requestPosition);
                    return;
                }
                // When the first marked item is already pending, the scan stops, so later marked
                // items are not requested on this run.
                break;
            }
        }
    }
}

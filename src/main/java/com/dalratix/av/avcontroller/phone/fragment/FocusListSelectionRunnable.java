/*
 * Selects the stored position in owner.gridView, taking focus from touch first and then requesting
 * ordinary focus. It runs the same three steps as FocusListPositionRunnable.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class FocusListSelectionRunnable implements Runnable {
    final /* synthetic */ ListBrowseFragment3 owner;
    final int position;

    FocusListSelectionRunnable(ListBrowseFragment3 listBrowseFragment3, int i) {
        owner = listBrowseFragment3;
        position = i;
    }

    @Override
    public final void run() {
        owner.gridView.requestFocusFromTouch();
        owner.gridView.setSelection(position);
        owner.gridView.requestFocus();
    }
}

/*
 * Takes a string from a selection callback and, when it is non-empty, shows the owner's progress
 * view and browses "main" at the stored position with it.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

final class CoverLoadCallback implements StringSelectionCallback {
    final /* synthetic */ ListBrowseFragment3 owner;
    final int position;

    CoverLoadCallback(ListBrowseFragment3 listBrowseFragment3, int num) {
        owner = listBrowseFragment3;
        position = num;
    }

    @Override
    public final void onSelected(String s) {
        // A null or empty string is ignored, and progress stays hidden.
        if (s != null && s.getBytes().length > 0) {
            owner.progressView.setVisibility(View.VISIBLE);
            owner.presenter.browse("main", position, s);
        }
    }
}

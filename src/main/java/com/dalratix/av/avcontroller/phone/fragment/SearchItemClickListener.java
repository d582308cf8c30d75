/*
 * Runs a search picked from the action dialog using owner.searchEdit's text. Dialog row 0 searches
 * artists and any other row searches tracks. Each kind keeps its last query, searchText for
 * artists and searchTextBackup for tracks, and skips the request when that query repeats. Picking
 * one kind clears the other's query.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    SearchItemClickListener(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long id) {
        // With no text typed, the dialog only closes: no search is sent and the keyboard stays up.
        if(owner.searchEdit.getText().toString().length() <= 0) {
            owner.actionDialog.dismiss();
            return;
        }
        boolean reload = true;
        String query = owner.searchEdit.getText().toString();
        if (i == 0) {
            if (!query.equals(owner.searchText)) {
                ListBrowseFragment3.resetLastLayer(owner);
                owner.presenter.browse("search_artist", 0, query);
            } else
                reload = false;
            owner.searchText = query;
            // Clearing the track query makes a later track search for the same text reload.
            owner.searchTextBackup = "";
        } else {
            if (!query.equals(owner.searchTextBackup)) {
                ListBrowseFragment3.resetLastLayer(owner);
                owner.presenter.browse("search_track", 0, query);
            } else
                reload = false;
            owner.searchTextBackup = query;
            owner.searchText = "";
        }
        ((InputMethodManager) owner.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
        // Repeating "abc" as an artist search leaves reload false, so no browse is sent and
        // progress stays hidden.
        if (reload)
            owner.progressView.setVisibility(View.VISIBLE);
        owner.actionDialog.dismiss();
    }
}

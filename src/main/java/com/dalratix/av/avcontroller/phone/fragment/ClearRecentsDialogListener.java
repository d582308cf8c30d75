/*
 * Confirms clearing search history. It empties the fragment's in-memory recents and refreshes the
 * suggestion adapter so the drop-down updates, then drops the stored copy and closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ClearRecentsDialogListener
implements DialogInterface.OnClickListener
{
    ClearRecentsDialogListener(final SearchDialogFragment parent) {
        searchFragment = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        searchFragment.recentSearches.clear();
        searchFragment.suggestionAdapter.notifyDataSetChanged();

        SharedPreferences.Editor edit =
                searchFragment.getActivity().getSharedPreferences("search_options.dat", 0).edit();
        // Writing null through the editor removes the "search_recents" key, and commit() saves it
        // before dismissal.
        edit.putString("search_recents", null);
        edit.commit();

        dialogInterface.dismiss();
    }
    
    final SearchDialogFragment searchFragment;
}

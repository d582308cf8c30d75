/*
 * Handles the search dialog's popup menu. Item id 0 is passed to
 * SearchDialogFragment.confirmDeleteHistory, and every click reports handled by returning true.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MenuItem;

final class ToolbarMenuListener
implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener
{
    ToolbarMenuListener(final SearchDialogFragment parent) {
        searchFragment = parent;
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            SearchDialogFragment.confirmDeleteHistory(searchFragment);
        }
        // Returning true for every id, including unhandled ones, stops further menu dispatch.
        return true;
    }
    
    final SearchDialogFragment searchFragment;
}

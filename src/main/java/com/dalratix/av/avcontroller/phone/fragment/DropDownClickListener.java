package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

/**
 * Toggles the search drop-down: a tap closes it if it is showing, and otherwise calls dismiss().
 */
final class DropDownClickListener
        implements View.OnClickListener
{
    DropDownClickListener(final SearchDialogFragment parent)
    {
        searchFragment = parent;
    }

    @Override
    public final void onClick(final View view)
    {
        // searchInput may still be null, so this check comes first.
        if (searchFragment.searchInput != null && searchFragment.searchInput.isPopupShowing())
        {
            searchFragment.searchInput.dismissDropDown();
        }
        else
        {
            searchFragment.dismiss();
        }
    }

    final SearchDialogFragment searchFragment;
}

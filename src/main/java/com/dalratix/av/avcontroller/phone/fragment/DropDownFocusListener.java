/*
 * Opens the search field's suggestion drop-down each time the field gains focus, so suggestions
 * appear before typing; losing focus does nothing.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

final class DropDownFocusListener
implements View.OnFocusChangeListener
{
    DropDownFocusListener(final SearchDialogFragment parent) {
        searchFragment = parent;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            searchFragment.searchInput.showDropDown();
        }
    }
    
    final SearchDialogFragment searchFragment;
}

/*
 * Button handler that only dismisses the dialog it was clicked in, leaving the search fragment's
 * state untouched.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class DismissDialogListener
implements DialogInterface.OnClickListener
{
    DismissDialogListener(final SearchDialogFragment parent) {
        searchFragment = parent;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
    
    final SearchDialogFragment searchFragment;
}

/*
 * Focus listener for the rename field: each time the field gains focus, it sets a fixed soft-input
 * mode on the dialog's window; losing focus does nothing.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.view.View;

final class SoftInputFocusListener implements View.OnFocusChangeListener
{
    final RenameFragment owner2;
    final AlertDialog dialog;

    SoftInputFocusListener(RenameFragment owner2, AlertDialog dialog)
    {
        this.owner2 = owner2;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            dialog.getWindow().setSoftInputMode(5);
        }
    }
}

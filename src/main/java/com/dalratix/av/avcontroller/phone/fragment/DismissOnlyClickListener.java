/*
 * Closes the dialog whose button was pressed and does nothing else; the button index and the
 * stored owner are ignored.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class DismissOnlyClickListener implements DialogInterface.OnClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    DismissOnlyClickListener(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}

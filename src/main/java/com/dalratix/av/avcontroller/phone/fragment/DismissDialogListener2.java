/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored owner is never
 * read.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    DismissDialogListener2(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}

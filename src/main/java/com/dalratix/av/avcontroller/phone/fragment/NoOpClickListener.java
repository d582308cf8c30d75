/*
 * Dialog button handler whose onClick body is empty, so a press runs no code of its own; the
 * stored owner is never read.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;

    NoOpClickListener(ListBrowseFragment3 listBrowseFragment3) {
        owner = listBrowseFragment3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}

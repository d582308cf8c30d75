/*
 * Dialog button for Main that only dismisses the dialog, leaving playback and cast state
 * unchanged.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class MainDismissClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainDismissClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

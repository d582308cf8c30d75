/*
 * Cancel button for a Main dialog. It stops playback when Main needs that, then cancels the dialog
 * without starting a push cast.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class MainDialogCancelClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainDialogCancelClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.main.stopPlaybackIfNeeded();
        dialog.cancel();
    }
}

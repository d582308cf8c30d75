package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

/**
 * OK button for a Main dialog. It stops any playback, cancels the dialog, sets pushCastStatus to
 * 1, and only then asks avrManager to start the push cast.
 */
final class MainDialogOkClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainDialogOkClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.main.stopPlaybackIfNeeded();
        dialog.cancel();
        this.main.pushCastStatus = 1;
        this.main.avrManager.startPushCast();
    }
}

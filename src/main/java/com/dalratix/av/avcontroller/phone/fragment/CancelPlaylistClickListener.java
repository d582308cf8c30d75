/*
 * Negative-button handler of the create-playlist dialog: pressing Cancel dismisses it, and no
 * selection with a name is sent.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class CancelPlaylistClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistDialogFragment fragment;

    CancelPlaylistClickListener(AddToPlaylistDialogFragment addToPlaylistDialogFragment) {
        this.fragment = addToPlaylistDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

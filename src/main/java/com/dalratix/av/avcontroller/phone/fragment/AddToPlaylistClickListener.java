/*
 * Click listener for the add-to-playlist dialog's root view, which onCreateDialog makes clickable
 * with sound off; its onClick body is empty.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

final class AddToPlaylistClickListener implements View.OnClickListener {
    final AddToPlaylistDialogFragment fragment;

    AddToPlaylistClickListener(AddToPlaylistDialogFragment addToPlaylistDialogFragment) {
        this.fragment = addToPlaylistDialogFragment;
    }

    @Override
    public final void onClick(View view) {
    }
}

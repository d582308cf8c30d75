/*
 * When the create-playlist name field gains focus, sets that dialog window's soft input mode to 5,
 * SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final AddToPlaylistDialogFragment fragment;

    InputFocusListener(AddToPlaylistDialogFragment addToPlaylistDialogFragment) {
        this.fragment = addToPlaylistDialogFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            this.fragment.dialog.getWindow().setSoftInputMode(5);
        }
    }
}

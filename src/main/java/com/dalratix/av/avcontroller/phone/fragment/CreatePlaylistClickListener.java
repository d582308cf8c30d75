/*
 * Handles OK in the create-playlist dialog. It shows the fragment's progress overlay and resends
 * selectItem for the position last tapped in the grid, this time with the typed name, then
 * dismisses the dialog. An empty field is sent as a single space rather than an empty string.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class CreatePlaylistClickListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final AddToPlaylistDialogFragment fragment;

    CreatePlaylistClickListener(AddToPlaylistDialogFragment addToPlaylistDialogFragment, EditText editText) {
        this.fragment = addToPlaylistDialogFragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String obj = this.editText.getText().toString().length() > 0 ? this.editText.getText().toString() : " ";
        this.fragment.progressView.setVisibility(View.VISIBLE);
        this.fragment.controlSource.selectItem(this.fragment.controlUrl, this.fragment.zoneNum, this.fragment.targetIndex, this.fragment.selectedIndex, obj);
        dialogInterface.dismiss();
    }
}

/*
 * Watches the create-playlist name field: it caps the name's URL-encoded UTF-8 length and keeps
 * the dialog's OK button enabled only while the field has text.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.dalratix.av.avcontroller.dialogs.StringUtils;

import java.net.URLEncoder;

final class PlaylistNameWatcher implements TextWatcher {
    final EditText editText;
    final AddToPlaylistDialogFragment fragment;

    PlaylistNameWatcher(AddToPlaylistDialogFragment addToPlaylistDialogFragment, EditText editText) {
        this.fragment = addToPlaylistDialogFragment;
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        try {
            // The limit counts encoded bytes, not characters: é encodes as %C3%A9, six bytes, so
            // 43 of them (258) trip it while 42 (252) do not. setText calls this method again with
            // the trimmed text, and the cursor moves to its end.
            if (editable != null && URLEncoder.encode(editable.toString(), "UTF-8").getBytes().length > 256) {
                String trimToUrlEncodedBytes = StringUtils.trimToUrlEncodedBytes(editable.toString());
                this.editText.setText(trimToUrlEncodedBytes);
                this.editText.setSelection(trimToUrlEncodedBytes.length());
            }
            // fragment.dialog is the create-playlist dialog, so this is its OK button, disabled
            // again whenever the field is emptied.
            Button button = ((AlertDialog) this.fragment.dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (this.editText.getText().toString().length() > 0) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
        } catch (Exception e) {
            new StringBuilder("showCreatePlaylistDialog Exception ").append(e.getMessage());
        }
    }
}

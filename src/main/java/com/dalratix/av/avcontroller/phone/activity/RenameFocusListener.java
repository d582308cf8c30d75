/*
 * When the watched field gains focus, sets the Rename dialog's window to keep the soft keyboard
 * always visible. Losing focus changes nothing, so the mode set earlier stays.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class RenameFocusListener implements View.OnFocusChangeListener {
    final Rename rename;
    final AlertDialog dialog;

    RenameFocusListener(Rename rename, AlertDialog dialog) {
        this.rename = rename;
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.dialog.getWindow()
                .setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

/*
 * Cancel-button handler for the input icon picker opened by ZoneIconClickListener; it cancels the
 * dialog it is attached to, closing it.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class IconDialogCancelListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;

        IconDialogCancelListener(InputEditAdapter host) {
            this.host = host;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
        }
    }

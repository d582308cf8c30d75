/*
 * Cancel-button handler for the scene icon picker opened by ZoneDialogClickListener; it cancels
 * the dialog it is attached to, closing it.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class IndexDialogCancelListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;

        IndexDialogCancelListener(InputEditAdapter host) {
            this.host = host;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
        }
    }

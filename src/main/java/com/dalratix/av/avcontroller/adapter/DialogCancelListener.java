/*
 * Cancel-button handler for the zone icon picker opened by IconDialogOpenListener; it cancels the
 * dialog it is attached to.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;

        DialogCancelListener(InputEditAdapter host) {
            this.host = host;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.cancel();
        }
    }

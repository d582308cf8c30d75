/*
 * Cancel-button handler for the rename dialog; it does nothing, and the AlertDialog closes by
 * itself after the button click.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;

        EmptyClickListener(InputEditAdapter host) {
            this.host = host;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // なにもせずダイアログ終了
        }
    }

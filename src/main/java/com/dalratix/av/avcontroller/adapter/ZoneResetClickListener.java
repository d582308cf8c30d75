/*
 * Reset handler of the input icon picker: when a listener is set it sends 0 for the row key
 * through setIntValue, then dismisses the dialog.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class ZoneResetClickListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;
        private final String zoneName;

        ZoneResetClickListener(InputEditAdapter host, String zoneName) {
            this.host = host;
            this.zoneName = zoneName;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (host.listener != null) {
                host.listener.setIntValue(zoneName, 0);
            }
            dialog.dismiss();
        }
    }

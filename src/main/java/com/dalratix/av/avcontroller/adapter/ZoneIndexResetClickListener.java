/*
 * Reset handler of the scene picker: when a listener is set it sends 0 through setLabelWithColor
 * with host.zoneIndex and the row key, then dismisses the dialog.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class ZoneIndexResetClickListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;
        private final String zoneName;

        ZoneIndexResetClickListener(InputEditAdapter host, String zoneName) {
            this.host = host;
            this.zoneName = zoneName;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (host.listener != null) {
                host.listener.setLabelWithColor(host.zoneIndex, zoneName, 0);
            }
            dialog.dismiss();
        }
    }

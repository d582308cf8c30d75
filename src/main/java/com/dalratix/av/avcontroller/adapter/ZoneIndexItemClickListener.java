/*
 * Handles a tap in the scene grid: when host.iconDialog is set it closes the picker and reports
 * the chosen scene to host.listener, if any, with the zone index and row key.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ZoneIndexItemClickListener implements AdapterView.OnItemClickListener {
        private final InputEditAdapter host;
        private final List items;
        private final String zoneName;

        ZoneIndexItemClickListener(InputEditAdapter host, List items, String zoneName) {
            this.host = host;
            this.items = items;
            this.zoneName = zoneName;
        }

        @Override
        public void onItemClick(final AdapterView parent, final View view,
                                final int position, final long id) {
            if (host.iconDialog != null) {
                GridItem item = (GridItem) items.get(position);
                host.iconDialog.cancel();
                
                if (host.listener != null) {
                // The description is parsed as a decimal int, so "3" sends 3 and a non-numeric
                // value throws NumberFormatException.
                host.listener.setLabelWithColor(host.zoneIndex, zoneName,
                Integer.valueOf(item.getDescription()).intValue());
                }
            }
        }
    }

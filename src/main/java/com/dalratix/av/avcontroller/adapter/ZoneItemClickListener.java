/*
 * Handles a tap in the input icon grid: when host.iconDialog is set it closes the picker. If a
 * listener exists, it sends the tapped item's description as an int for the row key via
 * setIntValue.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ZoneItemClickListener implements AdapterView.OnItemClickListener {
        private final InputEditAdapter host;
        private final List items;
        private final String zoneName;

        ZoneItemClickListener(InputEditAdapter host, List items, String zoneName) {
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
                    // Integer.valueOf throws NumberFormatException on a non-numeric description.
                    host.listener.setIntValue(zoneName, Integer.valueOf(item.getDescription()).intValue());
                }
            }
        }
    }

/*
 * Handles a tap in the zone icon grid: when host.iconDialog is set it closes the picker and, if a
 * listener exists, reports the tapped icon's description for the stored row.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.widget.AdapterView;

final class IconItemClickListener implements AdapterView.OnItemClickListener {
        private final InputEditAdapter host;
        private final int position;

        IconItemClickListener(InputEditAdapter host, int position) {
            this.host = host;
            this.position = position;
        }

        @Override
        public void onItemClick(final AdapterView parent, final View view,
                                final int position, final long id) {
            if (host.iconDialog != null) {
                // The parameter position is the grid cell indexing zoneIcons; this.position is the
                // list row.
                GridItem item = (GridItem) InputEditAdapter.zoneIcons.get(position);
                host.iconDialog.cancel();
                if (host.listener != null) {
                    host.listener.setLabel(this.position, item.getDescription());
                }
            }
        }
    }

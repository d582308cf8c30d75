/*
 * Reset handler of the rename dialog: it sends null for the row key through
 * host.listener.setStringValue, the same value RenameOkListener sends for an emptied name.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;

final class RenameResetListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;
        private final String zoneName;

        RenameResetListener(InputEditAdapter host, String zoneName) {
            this.host = host;
            this.zoneName = zoneName;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // 名前更新データ設定処理
            host.listener.setStringValue(zoneName, null);
        }
    }

/*
 * OK handler of the rename dialog: it sends the edited text for the row key through
 * host.listener.setStringValue, but only when it differs from the text shown at opening.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameOkListener implements DialogInterface.OnClickListener {
        private final InputEditAdapter host;
        private final EditText editText;
        private final String originalName;
        private final String zoneName;

        RenameOkListener(InputEditAdapter host, EditText editText, String originalName, String zoneName) {
            this.host = host;
            this.editText = editText;
            this.originalName = originalName;
            this.zoneName = zoneName;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            String newName = editText.getText().toString();
            // 名前が異なる場合のみ処理
            if (!newName.equals(originalName)) {
                // 名前更新データ設定処理
                if (newName.equals("")) {
                    // A cleared field is sent as null, the same value Reset sends; clearing "Den"
                    // sends null, while leaving "Den" unchanged sends nothing.
                    newName = null;
                }
                host.listener.setStringValue(zoneName, newName);
            }
        }
    }

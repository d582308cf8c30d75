/*
 * Reports a row's checkbox click to host.listener as the row key plus the box's checked state,
 * read after the click has already toggled it; host.listener must be set by then.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
        private final InputEditAdapter host;
        private final InputRow item;
        private final CheckBox checkBox;

        CheckBoxClickListener(InputEditAdapter host, InputRow item, CheckBox checkBox) {
            this.host = host;
            this.item = item;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(final View v) {
            // CheckBoxクリック時処理
            
            // リスト更新（外部処理)
            host.listener.setFlag(item.getKey(), checkBox.isChecked());
        }
    }

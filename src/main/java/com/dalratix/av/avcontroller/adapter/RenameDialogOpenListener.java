/*
 * Opens the rename dialog for one row: an EditText prefilled with the button's current text. OK is
 * handled by RenameOkListener against that original text, Reset by RenameResetListener, and Cancel
 * by a no-op. Both the OK and Reset handlers receive the row key as the name to update.
 */
package com.dalratix.av.avcontroller.adapter;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalratix.av.avcontroller.R;

/**
 * リネームボタンクリックイベントリスナ<BR>
 * <BR>
 */
final class RenameDialogOpenListener implements View.OnClickListener {
        private final InputEditAdapter host;
        private final InputRow item;
        private final Button button;

        RenameDialogOpenListener(InputEditAdapter host, InputRow item, Button button) {
            this.host = host;
            this.item = item;
            this.button = button;
        }

        @Override
        public void onClick(final View v) {

            String zoneName = item.getKey();
            // ListItem名設定
            final String nameOrg = button.getText().toString();

            // ダイアログビルダー生成処理
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    host.context);
            builder.setTitle(host.context.getText(R.string.text_setting_rename));

            // エディットテキスト表示設定
            EditText editText = new EditText(host.context);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setText(nameOrg);
            // Selecting everything lets the first keystroke replace the whole name.
            editText.selectAll();
            // 最大バイト数制限
            if (host.maxBytes > 0) {
                // Only attached for a positive limit; with maxBytes 0 the field accepts any
                // length.
                editText.addTextChangedListener(new ByteLimitTextWatcher(host, editText));
            }
            builder.setView(editText);
            // OKボタン
            builder.setPositiveButton(host.context.getText(R.string.text_ok),new RenameOkListener(host, editText, nameOrg, zoneName));
            // Resetボタン
            builder.setNeutralButton(R.string.text_reset,new RenameResetListener(host, zoneName));
            // cancelボタン
            builder.setNegativeButton(host.context.getText(R.string.text_cancel),new EmptyClickListener(host));
            // ダイアログ表示
            host.renameDialog = builder.create();
            // フォーカス時にソフトウェアキーボードを表示
            editText.setOnFocusChangeListener(new SoftInputFocusListener(host));
            // host.renameDialog was assigned before show because showing can focus the EditText,
            // and SoftInputFocusListener reads that field when it does.
            host.renameDialog.show();
        }
    }

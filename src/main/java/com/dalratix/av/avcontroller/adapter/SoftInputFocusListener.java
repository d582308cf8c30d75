/*
 * When the rename EditText gains focus, sets the rename dialog's window to keep the soft keyboard
 * visible. Losing focus changes nothing, and host.renameDialog must already hold the dialog at
 * that moment.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.view.WindowManager;

/**
 * リネームダイアログ表示時、ソフトウェアキーボードを強制表示するリスナ
 */
final class SoftInputFocusListener implements View.OnFocusChangeListener {
        private final InputEditAdapter host;

        /**
         * コンストラクタ
         * 
         * @param host
         */
        SoftInputFocusListener(InputEditAdapter host) {
            this.host = host;
        }

        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            if (hasFocus) {
                // ソフトウェアキーボードを常に表示
                host.renameDialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }

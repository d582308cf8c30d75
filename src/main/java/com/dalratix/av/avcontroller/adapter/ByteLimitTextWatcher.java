/*
 * Keeps an EditText's content within host.maxBytes bytes of UTF-8. After each edit it replaces
 * over-long text with a trimmed copy and puts the cursor at its end; only the after-change
 * callback does any work.
 */
package com.dalratix.av.avcontroller.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dalratix.av.avcontroller.dialogs.StringUtils;

/**
 * 最大入力バイト数を制限するテキスト変更監視クラス
 * 
 */
final class ByteLimitTextWatcher implements TextWatcher {
        private final InputEditAdapter host;
        private final EditText editText;

        /**
         * コンストラクタ
         * 
         * @param host
         */
        ByteLimitTextWatcher(InputEditAdapter host, EditText editText) {
            this.host = host;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start,
                final int before, final int count) {
        }

        /**
         * 制限byte超過時処理
         */
        @Override
        public void afterTextChanged(final Editable s) {
            try {
                // Length is counted in UTF-8 bytes, not characters: with maxBytes 6, three kana of
                // three bytes each make 9 bytes and are trimmed, while six ASCII letters make
                // exactly 6 and stay.
                if ((s != null) && (s.toString().getBytes("UTF-8").length > host.maxBytes)) {
                    // 制限bite数以内で可変長
                    String newText = StringUtils.trimToByteLimit(
                            host.maxBytes, s.toString());
                    // setText calls this watcher again, which then re-checks the shorter text.
                    editText.setText(newText);
                    // エディットテキストカーソル位置を調整
                    editText.setSelection(newText.length());
                }
            } catch (Exception e) {
                // 失敗時は何もしない
            }
        }
    }

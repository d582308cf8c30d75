/*
 * Opens the input icon picker for one row in zone-select mode, with a fresh grid item per input ID
 * from InputIconCatalog carrying that input's icon. A tapped cell goes to ZoneItemClickListener,
 * Reset to ZoneResetClickListener and Cancel to IconDialogCancelListener, each with the row key.
 * Unlike the scene picker, it does not check host.deviceSource; getView already required it before
 * attaching this listener.
 */
package com.dalratix.av.avcontroller.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.InputIconCatalog;

import java.util.ArrayList;
import java.util.List;

final class ZoneIconClickListener implements View.OnClickListener {
        private final InputEditAdapter host;
        private final InputRow item;

        ZoneIconClickListener(InputEditAdapter host, InputRow item) {
            this.host = host;
            this.item = item;
        }
    
        @Override
        public void onClick(final View v) {
            // ダイアログビルダー生成処理
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            builder.setTitle(item.getName());

            String zoneName = item.getKey();
            // アイコンデータ設定処理
            List items = new ArrayList();
            for (String inputId : (List<String>) InputIconCatalog.getInputIds()) {
                items.add(new GridItem(InputIconCatalog.getInputIcon(inputId), "", inputId));
            }

            // グリッドビューポップアップ
            View layout = host.inflater.inflate(R.layout.gridview_zone_icon, null);
            GridView grid = (GridView) layout.findViewById(R.id.gridview_zone_icon);
            // アイテムクリックイベント追加
            grid.setOnItemClickListener(new ZoneItemClickListener(host, items, zoneName));

            // グリッドビューアダプタ
            grid.setAdapter(new ZoneIconAdapter(host.context, items));

            // ダイアログ表示設定
            builder.setView(layout);
            // リセットボタン設定
            builder.setNeutralButton(R.string.text_reset,
                    new ZoneResetClickListener(host, zoneName));
            // キャンセルボタン設定
            builder.setNegativeButton(R.string.text_cancel,
                    new IconDialogCancelListener(host));
            // ダイアログ表示
            host.iconDialog = builder.create();
            // Stored before show so ZoneItemClickListener can find and cancel it.
            host.iconDialog.show();
        }
    }

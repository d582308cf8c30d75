/*
 * Opens the scene icon picker for one row in zone-edit mode. On each click it builds a fresh list
 * of grid items, one per scene ID from InputIconCatalog with that scene's icon. The same list goes
 * to both the grid adapter and ZoneIndexItemClickListener, so a tapped cell maps to the item at
 * its index. Reset and Cancel go to ZoneIndexResetClickListener and IndexDialogCancelListener, and
 * the dialog is kept in host.iconDialog.
 */
package com.dalratix.av.avcontroller.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.InputIconCatalog;

import java.util.ArrayList;
import java.util.List;

final class ZoneDialogClickListener implements View.OnClickListener {
        private final InputEditAdapter host;
        private final InputRow item;

        ZoneDialogClickListener(InputEditAdapter host, InputRow item) {
            this.host = host;
            this.item = item;
        }

        @Override
        public void onClick(final View v) {
            // Without device data the click does nothing.
            if (host.deviceSource != null) {
                
                // ダイアログビルダー生成処理
                AlertDialog.Builder b = new AlertDialog.Builder(host.context);
                b.setTitle(item.getName());
                String zoneName = item.getKey();
                // アイコンデータ設定処理
                List items = new ArrayList();
                // The IDs are cast to List<String>, so a non-String element throws
                // ClassCastException during iteration.
                for(String sceneId : (List<String>) InputIconCatalog.getSceneIds()){
                    items.add(new GridItem(InputIconCatalog.getSceneIcon(sceneId),"",sceneId));
                }

                // グリッドビューポップアップ
                View layout = host.inflater.inflate(R.layout.gridview_zone_icon, null);
                GridView grid = (GridView) layout.findViewById(R.id.gridview_zone_icon);
                // アイテムクリックイベント追加
                grid.setOnItemClickListener(new ZoneIndexItemClickListener(host, items,zoneName));
                // グリッドビューアダプタ
                grid.setAdapter(new ZoneIconAdapter(host.context, items));
                // ダイアログ表示設定
                b.setView(layout);
                // リセットボタン設定
                b.setNeutralButton(R.string.text_reset,
                        new ZoneIndexResetClickListener(host, zoneName));
                // キャンセルボタン設定
                b.setNegativeButton(R.string.text_cancel,
                        new IndexDialogCancelListener(host));
                // ダイアログ表示
                host.iconDialog = b.create();
                host.iconDialog.show();
            }
        }
    }

/*
 * Opens a picker dialog, titled with the row's name, that shows the shared zoneIcons list as a
 * grid. A tapped cell goes to IconItemClickListener together with this row's list position, and
 * the Cancel button only cancels. The built dialog is kept in host.iconDialog. The item listener
 * needs that field to close the dialog, and dismissDialogs uses it too.
 */
package com.dalratix.av.avcontroller.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.dalratix.av.avcontroller.R;

/**
 * アイコンボタンクリックイベントリスナ<BR>
 * <BR>
 * 
 */
final class IconDialogOpenListener implements View.OnClickListener {
        private final InputEditAdapter host;
        private final InputRow item;
        private final int position;

        IconDialogOpenListener(InputEditAdapter host, InputRow item, int position) {
            this.host = host;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            
            // ダイアログビルダー生成処理
            AlertDialog.Builder b = new AlertDialog.Builder(host.context);
            b.setTitle(item.getName());

            // グリッドビューポップアップ
            View layout = host.inflater.inflate(R.layout.gridview_zone_icon, null);
            GridView grid = (GridView) layout.findViewById(R.id.gridview_zone_icon);
            // アイテムクリックイベント追加
            grid.setOnItemClickListener(new IconItemClickListener(host, position));
            // グリッドビューアダプタ
            grid.setAdapter(new ZoneIconAdapter(host.context, InputEditAdapter.zoneIcons));
            // ダイアログ表示設定
            b.setView(layout);
            // キャンセルボタン設定
            b.setNegativeButton(R.string.text_cancel,
                    new DialogCancelListener(host));
            // ダイアログ表示
            host.iconDialog = b.create();
            // Assigned before show so IconItemClickListener finds it; each new open replaces the
            // earlier reference.
            host.iconDialog.show();
        }
    }

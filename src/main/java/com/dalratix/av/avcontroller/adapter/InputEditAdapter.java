/*
 * Binds InputRow entries to list rows made of a checkbox, an icon, a name button and an icon
 * button, and wires each button to a dialog. The mode flags set through the setters decide the
 * icon button. Zone-select mode opens the input icon picker only for inputs supported in the
 * current zone, and zone-edit mode opens the scene picker. Otherwise the zone icon picker opens,
 * unless checkbox mode hides the button. The name button opens the rename dialog whenever it is
 * clickable. Package-private fields such as listener, maxBytes, zoneIndex and both dialog
 * references are read by the listener classes, and getView reads the flags each time it binds a
 * row.
 */
package com.dalratix.av.avcontroller.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * InputEditList設定用リストアダプタクラス
 */
public final class InputEditAdapter extends ArrayAdapter {

    /**
     * コンテキスト
     */
    Context context;

    /**
     * リストアイテム
     */
    private List items;

    /**
     * リストのレイアウトID
     */
    private int layoutResId;

    /**
     * アイテムリスナー
     */
    ListActionCallback listener;

    /**
     * インフレータ
     */
    LayoutInflater inflater;

    /**
     * デバイスデータ
     */
    AppSettings deviceSource;

    /**
     * アイコン選択ダイアログ
     */
    AlertDialog iconDialog;

    /**
     * リネームダイアログ
     */
    AlertDialog renameDialog;

    /**
     * チェックボックス選択可否フラグ
     */
    private boolean selectable = false;

    /**
     * 編集可否フラグ
     */
    private boolean editable = false;

    /**
     * 最大バイト数
     */
    int maxBytes = 0;

    /**
     * ゾーンアイコン用のグリッドアイテムリスト
     */
    static List zoneIcons = new ArrayList();

    /**
     * ゾーン選択可否設定フラグ
     */
    private boolean zoneSelectable = false;

    /**
     * ゾーン編集可否設定フラグ
     */
    private boolean zoneEditable = false;

    /**
     * ゾーンインデックス
     */
    int zoneIndex = 0;

    static {
        // The picker grid shows these in insertion order, and IconItemClickListener maps a tapped
        // cell to the entry at the same index, so reordering here changes what each cell reports.
        // Being static, the list is shared by every adapter instance.
        zoneIcons.clear();
        zoneIcons.add(new GridItem(R.drawable.ic_zone_backyard,
                "(Test)Backyard", "6"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_bathroom,
                "(Test)Bath Room", "7"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_bedroom,
                "(Test)Bed Room", "0"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_den, "(Test)Den", "1"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_dining,
                "(Test)Dining", "8"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_familyroom,
                "(Test)Family Room", "2"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_garage,
                "(Test)Garage", "9"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_kidsroom,
                "(Test)Kid's Room", "3"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_kitchen,
                "(Test)Kitchen", "4"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_livingroom,
                "(Test)Living Room", "5"));
        zoneIcons
                .add(new GridItem(R.drawable.ic_zone_patio, "(Test)Patio", "10"));
        zoneIcons.add(new GridItem(R.drawable.ic_zone_zone, "(Test)Reset",
                "-1"));// "-1" is reset value
    }

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param layoutResId
     *            レイアウトID
     * @param objects
     *            リストアイテム
     */
    public InputEditAdapter(final Context context, final int layoutResId,
            final List objects) {
        super(context, layoutResId, objects);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This is the same list passed to the superclass. Its entries must be InputRow,
        // because getView casts them.
        items = objects;
        this.layoutResId = layoutResId;
    }

    /**
     * ダイアログ消去処理
     */
    public final void dismissDialogs() {
        // The null and isShowing checks make this a no-op for a dialog never opened or already
        // closed; only the latest dialog of each kind is tracked, since every open overwrites its
        // field.
        if ((renameDialog != null) && (renameDialog.isShowing())) {
            renameDialog.dismiss();
        }
        if ((iconDialog != null) && (iconDialog.isShowing())) {
            iconDialog.dismiss();
        }
    }

    /**
     * 最大バイト数に設定処理
     * 
     * @param maxBuff
     *            最大バイト数
     */
    public final void setMaxBytes(final int maxBuff) {
        // Read by RenameDialogOpenListener when a rename dialog opens; 0 or less attaches no byte
        // limit, and a change affects only dialogs opened later.
        maxBytes = maxBuff;
    }

    /**
     * アイテムリスナーセット処理
     * 
     * @param aListener
     *            アイテムリスナー
     */
    public final void setListener(final ListActionCallback aListener) {
        // CheckBoxClickListener, RenameOkListener and RenameResetListener call this listener
        // without a null check, so it must be set before those controls are used; the icon pickers
        // skip the call when it is null.
        listener = aListener;
    }

    /**
     * デバイスデータセット処理
     * 
     * @param data
     *            デバイスデータ
     */
    public final void setDeviceSource(final AppSettings data) {
        // Only tested for null here: rows in zone-select and edit modes count as supported only
        // when it is set, and ZoneDialogClickListener opens nothing without it.
        deviceSource = data;
    }

    /**
     * チェックボックス選択可否セット処理
     * 
     * @param mode
     *            選択モード
     */
    public final void setSelectable(final boolean mode) {
        selectable = mode;
    }

    /**
     * ゾーンインデックスセット処理
     * 
     * @param index
     *            ゾーンインデックス
     */
    public final void setZoneIndex(final int index) {
        // Sent with every scene choice or reset through setLabelWithColor, and read at click time
        // rather than when the dialog opened.
        zoneIndex = index;
    }

    /**
     * 編集可否設定処理
     * 
     * @param mode
     *            編集モード
     */
    public final void setEditable(final boolean mode) {
        editable = mode;
    }

    /**
     * ゾーン選択可否設定処理
     * 
     * @param b
     */
    public final void setZoneSelectable(final boolean b) {
        // The two zone modes exclude each other: any call here clears zone-edit mode, so
        // setZoneSelectable(false) leaves neither zone mode on.
        zoneSelectable = b;
        zoneEditable = false;
    }

    /**
     * ゾーン編集可否設定処理
     * 
     * @param b
     */
    public final void setZoneEditable(final boolean b) {
        zoneEditable = b;
        zoneSelectable = false;
    }

    /**
     * リスト要素生成処理
     */
    @Override
    public final View getView(final int position, final View v, final ViewGroup parent) {
        // Recycled rows keep the listeners, visibility and backgrounds of the row they showed
        // before, which is why the branches below set each of them again.
        View view = v;
        if (view == null) {
            view = inflater.inflate(layoutResId, null);
        }

        InputRow item = (InputRow) items.get(position);
        // The layout given as layoutResId must contain all four of these IDs.
        CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.checkBox_inputedit_row);
        ImageView image = (ImageView) view.findViewById(R.id.img_inputedit_row);
        ImageView btnIcon = (ImageView) view
                .findViewById(R.id.btn_inputedit_row_zone);
        Button btnEdit = (Button) view
                .findViewById(R.id.edittext_inputedit_row);

        // ゾーン選択設定生成処理（アイコンボタン描画）
        if (zoneSelectable) {
            // 対応Inputチェック
            if ((deviceSource != null)
                    && DisplayLookup.isInputSupported(item.getKey(), AppSettings.getCurrentZone())) {

                // ボタン表示を有効化
                btnIcon.setVisibility(View.VISIBLE);
                // ボタンリスナーにアイコン選択ダイアログ起動処理を設定
                btnIcon.setOnClickListener(new ZoneIconClickListener(this, item));
            } else {
                // ボタン表示を無効化
                btnIcon.setVisibility(View.GONE);
            }
        } else if (zoneEditable) {
            // ボタン表示を有効化
            btnIcon.setVisibility(View.VISIBLE);
            // ボタンリスナーにアイコン選択ダイアログ起動処理を設定
            btnIcon.setOnClickListener(new ZoneDialogClickListener(this, item));
        } else {
            // Outside both zone modes, checkbox mode hides the icon button; otherwise it opens the
            // zoneIcons picker for this row's position.
            if (selectable) {
                // ボタン表示を無効化
                btnIcon.setVisibility(View.GONE);
            } else {
                // ボタン表示を有効化
                btnIcon.setVisibility(View.VISIBLE);
                // ボタンリスナーにアイコン選択ダイアログ起動処理を設定
                btnIcon.setOnClickListener(new IconDialogOpenListener(this, item,
                        position));
            }
        }
        // ボタン説明文設定(for talkback)
        btnIcon.setContentDescription(item.getName()
                + context.getString(R.string.text_usersetting_change_icon));

        // 名前編集ボタンイベント設定
        btnEdit.setOnClickListener(new RenameDialogOpenListener(this, item,
                btnEdit));

        // チェックボックス状態設定
        checkBox.setChecked(item.isChecked());
        // アイコン設定
        image.setImageResource(item.getIconRes());
        // ListItem名設定
        btnEdit.setText(item.getName());
        // テキスト色設定
        btnEdit.setTextColor(item.isChecked() ? Color.WHITE : Color.DKGRAY);

        // 名前編集ボタンイベント設定
        if (editable) {
            // 対応Inputチェック
            if ((deviceSource != null)
                    && DisplayLookup.isInputSupported(item.getKey(), AppSettings.getCurrentZone())) {
                // ボタン背景色色設定
                btnEdit.setBackgroundResource(R.drawable.btn_general_light);
                // チェックが入っていない場合ボタンを薄くする
                if (!item.isChecked()) {
                    // mutate() gives this button its own copy of the drawable state, so an
                    // unchecked row's alpha of 100 out of 255 does not fade other buttons using
                    // the same resource.
                    btnEdit.getBackground().mutate().setAlpha(100);
                } else {
                    btnEdit.getBackground().mutate().setAlpha(255);
                }
                btnEdit.setClickable(true);
            } else {
                // ボタン背景色色設定
                btnEdit.setBackgroundColor(Color.TRANSPARENT);
                // setOnClickListener above made the button clickable, so this call must follow it
                // to turn clicks off for an unsupported input.
                btnEdit.setClickable(false);
            }
        } else {
            if (selectable) {
                // ボタン背景色色設定
                btnEdit.setBackgroundResource(R.drawable.btn_general_light);
                // チェックが入っていない場合ボタンを薄くする
                if (!item.isChecked()) {
                    btnEdit.getBackground().setAlpha(100);
                } else {
                    btnEdit.getBackground().setAlpha(255);
                }
            } else {
                // ボタン背景色色設定
                btnEdit.setBackgroundResource(R.drawable.btn_general_light);
                // チェックが入っていない場合ボタンを薄くする
                if (!item.isChecked()) {
                    btnEdit.getBackground().setAlpha(100);
                } else {
                    btnEdit.getBackground().setAlpha(255);
                }
            }
            // Turned back on because a recycled row may have been made unclickable in edit mode.
            btnEdit.setClickable(true);
        }

        // チェックボックスクリックリスナー
        checkBox.setOnClickListener(new CheckBoxClickListener(this, item, checkBox));

        // チェックボックス表示設定
        if (selectable) {
            // 表示を有効化
            checkBox.setVisibility(View.VISIBLE);
        } else {
            // 表示を無効化
            checkBox.setVisibility(View.GONE);
        }

        return view;
    }
}

/*
 * Draws each DeviceItem row of the device list: a friendly-name line, a second line with model
 * name or description plus the host in brackets, and an icon chosen by device kind. Rows fade in
 * the first time a position beyond any shown so far is drawn, and notifyDataSetChanged pulls that
 * mark back when the list shrinks.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

import java.util.List;

/**
 * デバイス選択用リストアダプタ クラス
 */
public final class DeviceSelectAdapter extends ArrayAdapter {
    private Context context;// コンテキスト
    /**
     * Highest position that has already played the fade-in; starting at -1 lets position 0 animate
     * on first display.
     */
    private int selectedPosition = -1;// リストアイテム描画完了フラグ
    private LayoutInflater inflater;// インフレータ
    private List items;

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
    public DeviceSelectAdapter(final Context context, final int layoutResId,
            final List objects) {
        super(context, layoutResId, objects);
        this.context = context;
        this.items = objects;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * リスト要素表示処理
     */
    @Override
    public final View getView(final int position, final View v,
            final ViewGroup parent) {
        View view = v;
        // view未生成の場合のみ生成
        if (view == null) {
            // The layout is chosen only when a new row is inflated: tablet type 2 gets
            // deviceselect_row, any other type gets tablet_deviceselect_row, and recycled rows
            // keep whichever they were built with.
            if (TabletDisplayUtils.getTabletType(context) == 2) {
                view = inflater.inflate(R.layout.deviceselect_row, null);
            } else {
                view = inflater.inflate(R.layout.tablet_deviceselect_row, null);
            }
        }

        // リストアイテム取得
        DeviceItem item = (DeviceItem) items.get(position);
        DeviceInfo device = item.getDevice();

        // デバイス名
        TextView textDeviceName = (TextView) view
                .findViewById(R.id.text_deviceselect_model);
        // フレンドリー名
        TextView textFriendName = (TextView) view
                .findViewById(R.id.text_deviceselect_friend);

        // The three names are trimmed, so the comparison below ignores surrounding spaces and each
        // must be non-null; the host may be null and every branch handles that.
        String deviceName = device.getModelName().trim();
        String friendlyName = device.getFriendlyName().trim();
        String modeldesc = device.getModelDescription().trim();
        String devicsIPAddress = device.getHost();

        // BDみたいなもの判定
        if (device.isBdPlayer() || device.isAvReceiver()
                || device.isNetworkPlayer() || device.hasYxcVersion()) {
            // ---------------------
            // 対応機種の場合
            // ---------------------
            textFriendName.setText(friendlyName);

            // For example, model "A" and friendly name "A" with host "h" show "A" on the first
            // line and the model description followed by "(h)" on the second, so the same name
            // does not appear twice.
            if (deviceName.equals(friendlyName)) {
                // モデル名がフレンドリー名と同じ時
                if (devicsIPAddress == null) {
                    // IPアドレス表示なし
                    textDeviceName.setText(modeldesc);
                } else {
                    // IPアドレス表示あり
                    textDeviceName.setText(modeldesc + "(" + devicsIPAddress
                            + ")");
                }
            } else {
                // モデル名がフレンドリー名と異なる時
                if (devicsIPAddress == null) {
                    // IPアドレス表示なし
                    textDeviceName.setText(deviceName);
                } else {
                    // IPアドレス表示あり
                    textDeviceName.setText(deviceName + "(" + devicsIPAddress
                            + ")");
                }
            }
        } else {
            // 対応機種でない場合
            textFriendName.setText("");
            // Devices outside the four supported kinds show no friendly name and only the
            // bracketed host, or nothing when the host is null.
            textDeviceName.setText(devicsIPAddress == null ? ""
                    : "(" + devicsIPAddress + ")");
        }

        // デバイスアイコン
        ImageView imageDeviceName = (ImageView) view
                .findViewById(R.id.img_deviceselect_row_icon);
        // The checks run in a fixed order, so a device that is both a BD player and an AV receiver
        // gets the BD icon; the warning icon stays only when none matches.
        int iconId = R.drawable.ic_dev_warning;
        if (device.isBdPlayer()) {
            // BD
            imageDeviceName.setTag("no_icon");
            iconId = R.drawable.ic_dev_bdp;
        } else if (device.isAvReceiver()) {
            // AVR
            imageDeviceName.setTag("no_icon");
            iconId = R.drawable.ic_dev_avr;
        } else if (device.isNetworkPlayer()) {
            // NP
            imageDeviceName.setTag("no_icon");
            iconId = R.drawable.icon_npc;
        } else if (device.hasYxcVersion()) {
            // MC
            imageDeviceName.setTag("no_icon");
            iconId = R.drawable.icon_mcc;
        } else {
            // 警告アイコン
            imageDeviceName.setTag("no_icon");
        }

        imageDeviceName.setImageResource(iconId);

        // リストアイテム描画完了フラグが立っていない場合のみ、リストフェードインアニメーション
        if (selectedPosition < position) {
            // selectedPosition only grows here, so after rows 0 to 5 have appeared, scrolling to
            // row 6 animates it while scrolling back to row 3 does not.
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation
                    .setDuration(300L);
            fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            view.startAnimation(fadeInAnimation);
            // リストアイテムの描画が終了したフラグを立てる
            selectedPosition = position;
        }
        return view;
    }

    /**
     * リストデータ更新時処理
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // アイテム数が減った場合、Position調整
        if (selectedPosition > this.items.size() - 1) {
            // For example, with selectedPosition 9 and a list cut to 4 items the mark becomes 3,
            // so rows added at 4 and beyond fade in again; an empty list gives -1.
            selectedPosition = this.items.size() - 1;
        }
    }
}

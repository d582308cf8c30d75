package com.dalratix.av.avcontroller.adapter;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

/**
 * リスト表示用デバイスアイテムのデータを保持するクラス
 */
public final class DeviceItem {
    /**
     * デバイス情報
     */
    private DeviceInfo device;

    /**
     * コンストラクタ
     * 
     * @param device
     *            デバイス情報
     */
    public DeviceItem(final DeviceInfo device) {
        // The device reference is set only here and returned as is by getDevice.
        this.device = device;
    }

    /**
     * デバイス情報取得処理
     * 
     * @return the Device
     */
    public final DeviceInfo getDevice() {
        return this.device;
    }
}

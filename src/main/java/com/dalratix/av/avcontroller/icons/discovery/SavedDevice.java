/*
 * Serializable pair of a DeviceInfo and the number of consecutive saves in which DeviceStore did
 * not find it. DeviceStore uses that count to decide when to drop the entry; serializing it
 * requires DeviceInfo to be Serializable.
 */
package com.dalratix.av.avcontroller.icons.discovery;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.io.Serializable;

public final class SavedDevice implements Serializable {
    private DeviceInfo device;
    private int failCount;

    public SavedDevice(DeviceInfo deviceInfo, int failCount) {
        this.device = deviceInfo;
        this.failCount = failCount;
    }

    public final int getFailCount() {
        return this.failCount;
    }

    public final DeviceInfo getDevice() {
        return this.device;
    }
}

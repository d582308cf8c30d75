/*
 * Holds two DeviceInfo values and a label for one row of AssociatedDeviceAdapter. They are set
 * only in the constructor and have no setters.
 */
package com.dalratix.av.avcontroller.adapter;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

public final class AssociatedDevicePair {
    private DeviceInfo first;
    private DeviceInfo second;
    private String label;

    public AssociatedDevicePair(DeviceInfo first, DeviceInfo second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }

    public final DeviceInfo getFirst() {
        return first;
    }

    public final DeviceInfo getSecond() {
        return second;
    }

    public final String getLabel() {
        return label;
    }
}

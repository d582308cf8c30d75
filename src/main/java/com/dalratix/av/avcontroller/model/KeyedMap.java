package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

public final class KeyedMap extends BaseModel {
    public HashMap byKey = new HashMap();

    public final void put(DeviceInfo device) {
        // A null device is ignored, and a repeated groupId replaces the earlier device.
        if (device != null) byKey.put(device.groupId, device);
    }
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of system/getBluetoothDeviceList: updating, and device_list entries (name, type, address).
 */
public final class ItemGroup extends BaseModel {
    public boolean updating;
    public List deviceList;

    public ItemGroup() {
        this.updating = false;
        this.deviceList = new ArrayList<GroupItem>();
    }

    /**
     * Appends a GroupItem that points back to this group. Repeated names are kept as separate
     * entries.
     */
    public final void addItem(String name, String type, String address) {
        this.deviceList.add(new GroupItem(this, name, type, address));
    }
}

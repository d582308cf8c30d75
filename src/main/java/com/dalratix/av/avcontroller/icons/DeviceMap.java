/*
 * Keeps device records in a HashMap keyed by string and answers lookups by key, with getFirstKey
 * and getKeys as the ways to walk the entries. HashMap sets the key order, so which key counts as
 * "first" is not fixed and can change as entries are added.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DeviceMap implements Serializable {
    private Map devices = new HashMap();

    /**
     * A null key gives an empty DeviceInfo, but a key that is absent gives null, so callers must
     * handle both results.
     */
    public final DeviceInfo getDevice(String s) {
        if (devices == null || s == null) return new DeviceInfo();
        return (DeviceInfo) devices.get(s);
    }

    public final String getFirstKey() {
        if (devices != null) {
            String keys[] = (String[]) devices.keySet().toArray(new String[0]);
            if (keys.length > 0) return keys[0];
        }
        return null;
    }

    public final boolean addDevice(String s, DeviceInfo deviceinfo) {
        if (devices != null && s != null && deviceinfo != null) {
            devices.put(s, deviceinfo);
            return true;
        } else {
            return false;
        }
    }

    public final String getDeviceName(String s) {
        if (devices != null) {
            DeviceInfo deviceinfo = (DeviceInfo) devices.get(s);
            if (deviceinfo != null) return deviceinfo.getFriendlyName();
        }
        return null;
    }

    public final Set getKeys() {
        if (devices != null) return devices.keySet();
        else return null;
    }
}

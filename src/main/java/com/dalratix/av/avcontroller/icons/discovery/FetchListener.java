/*
 * Receives a fetched DeviceInfo, possibly null, plus the caller's slot and tag.
 */
package com.dalratix.av.avcontroller.icons.discovery;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

public interface FetchListener {
    void onFetched(DeviceInfo d, int slot, int tag);
}

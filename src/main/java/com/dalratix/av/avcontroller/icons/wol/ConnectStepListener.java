/*
 * Progress callbacks for a Wake-on-LAN connect: started, failed, or device found.
 */
package com.dalratix.av.avcontroller.icons.wol;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

public interface ConnectStepListener {
    void onConnecting();

    void onConnectFailed();

    void onDeviceFound(DeviceInfo deviceInfo);
}

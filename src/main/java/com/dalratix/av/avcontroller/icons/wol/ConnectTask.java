/*
 * Runnable that DeviceConnector posts after sending wake packets. It registers a
 * ConnectTaskListener on the connector's scanner and then calls setMode(0); the result arrives
 * through that listener.
 */
package com.dalratix.av.avcontroller.icons.wol;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

final class ConnectTask implements Runnable {
    final DeviceConnector connector;
    final DeviceInfo device;

    ConnectTask(DeviceConnector connector, DeviceInfo device) {
        this.connector = connector;
        this.device = device;
    }

    @Override
    public final void run() {
        this.connector.deviceList.setListener(new ConnectTaskListener(this));
        this.connector.deviceList.setMode(0);
    }
}

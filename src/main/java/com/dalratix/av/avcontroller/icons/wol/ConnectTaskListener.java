/*
 * Handles the scanner's result for one DeviceConnector connect attempt. On success it looks for
 * the target's UDN among the renderers; if the connect is still marked busy, it finishes the
 * attempt by clearing busy, resetting retries, setting the primary zone on the application object
 * and reporting the device. On failure it runs connect again up to ten extra times before
 * reporting failure. Both callbacks do nothing once the connector has been cancelled.
 */
package com.dalratix.av.avcontroller.icons.wol;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.discovery.ConnectCallback;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

final class ConnectTaskListener implements ConnectCallback {
    final ConnectTask task;

    ConnectTaskListener(ConnectTask connectTask) {
        this.task = connectTask;
    }

    @Override
    public final void onConnected() {
        // Nothing is reported if no renderer matches the UDN or if busy is already false.
        if (!this.task.connector.cancelled) {
            for (int i = 0; i < this.task.connector.deviceList.getRendererCount(); i++) {
                DeviceInfo rendererDevice = this.task.connector.deviceList.getRenderer(i);
                if (rendererDevice.getUdn().equals(this.task.device.getUdn())) {
                    if (DeviceConnector.busy) {
                        // The static DeviceSelectParent flag is set before the listener sees the
                        // device.
                        DeviceSelectParent.isFirstLaunch = true;
                        if (this.task.connector.app != null) {
                            // app is null when the connector was built with a non-Activity
                            // context, and the zone step is then skipped.
                            this.task.connector.app.setPrimaryZone(this.task.connector.deviceList);
                        }

                        DeviceConnector.busy = false;
                        this.task.connector.retryCount = 0;
                        if (this.task.connector.listener != null) {
                            this.task.connector.listener.onDeviceFound(rendererDevice);
                            return;
                        }

                        return;
                    }


                    return;
                }
            }

            return;
        }

    }

    @Override
    public final void onConnectFailed() {
        if (!this.task.connector.cancelled) {
            if (DeviceConnector.busy) {
                // busy is cleared before retrying, because connect() does nothing while busy is
                // set.
                DeviceConnector.busy = false;
                // resend the wake-up packets up to ten more times
                if (this.task.connector.retryCount < 10) {
                    DeviceConnector connector = this.task.connector;
                    // Example: retryCount values 0 through 9 each trigger another connect, giving
                    // up to 11 attempts. At 10 the counter resets and failure is reported.
                    connector.retryCount += 1;
                    this.task.connector.connect(this.task.device);
                    return;
                }

                this.task.connector.retryCount = 0;
                if (this.task.connector.listener != null) {
                    this.task.connector.listener.onConnectFailed();
                    return;
                }
                return;
            }

            // A failure that arrives when busy is already false is reported without a retry.
            if (this.task.connector.listener != null) {
                this.task.connector.listener.onConnectFailed();
            }
        }
    }
}

/*
 * Runnable that calls onConnectFailed on the owning DeviceScanner's listener, which must be set
 * because the call has no null check.
 */
package com.dalratix.av.avcontroller.icons;

final class StopNotifyRunnable implements Runnable {
    final DeviceScanner owner;

    StopNotifyRunnable(DeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onConnectFailed();
    }
}

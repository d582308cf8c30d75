/*
 * Runnable that calls onConnected on the owning DeviceScanner's listener, and skips the call when
 * no listener is set.
 */
package com.dalratix.av.avcontroller.icons;

final class StartNotifyRunnable implements Runnable {
    final DeviceScanner owner;

    StartNotifyRunnable(DeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onConnected();
        }
    }
}

/*
 * Stops and drops the shared client when posted by scheduleTimeout, so the next use needs
 * setDevice or reconnect.
 */
package com.dalratix.av.avcontroller.icons;

final class DisconnectTask implements Runnable {
    final BdPlayerManager manager;

    DisconnectTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        if (BdPlayerManager.connection != null) {
            BdPlayerManager.connection.stop();
        }
        BdPlayerManager.connection = null;
    }
}

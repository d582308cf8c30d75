/*
 * Re-queries the power state as step 8224 of a source switch. It is posted after the power-on
 * command and between standby retries, and it does nothing once busy has been cleared, so an ended
 * sequence stops polling.
 */
package com.dalratix.av.avcontroller.icons;

final class BusyTimeoutTask implements Runnable {
    final BdPlayerManager manager;

    BusyTimeoutTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        if (BdPlayerManager.busy) {
            BdPlayerManager.connection.queueGet(8224, 319815681);
        }
    }
}

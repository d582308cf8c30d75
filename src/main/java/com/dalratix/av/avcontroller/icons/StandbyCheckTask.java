/*
 * Delayed power re-check used for model type 3 after power commands; it clears waiting first so
 * requestPowerState and sendCommand work again, then queries power as 4097.
 */
package com.dalratix.av.avcontroller.icons;

final class StandbyCheckTask implements Runnable {
    final BdPlayerManager manager;

    StandbyCheckTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        // Only model type 3 clears the flag; for other types the query still goes out but waiting
        // stays as it was.
        if (BdPlayerManager.modelType == 3 && BdPlayerManager.waiting) {
            BdPlayerManager.waiting = false;
        }
        BdPlayerManager.connection.queueGet(4097, 319815681);
    }
}

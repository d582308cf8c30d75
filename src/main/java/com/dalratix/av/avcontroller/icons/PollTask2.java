/*
 * Keeps a fixed 5 s power poll running; each tick queries power only while powerEnabled is true.
 */
package com.dalratix.av.avcontroller.icons;

final class PollTask2 implements Runnable {
    final BdPlayerManager manager;

    PollTask2(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        if (BdPlayerManager.powerEnabled) {
            BdPlayerManager.requestPowerState();
        }
        // Reschedules even when polling is disabled, so the loop keeps running until stopPolling
        // clears pollHandler.
        this.manager.pollHandler.postDelayed(this, 5000);
    }
}

/*
 * Re-queries the power state as request 4097 once its delay expires; the reply lands in
 * ResponseHandler case 4097.
 */
package com.dalratix.av.avcontroller.icons;

final class PowerQueryTask implements Runnable {
    final BdPlayerManager manager;

    PowerQueryTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        BdPlayerManager.connection.queueGet(4097, 319815681);
    }
}

/*
 * Retries the 8272 source-name query during a source switch, posted after a name other than "Not
 * Select", and only while busy is still set.
 */
package com.dalratix.av.avcontroller.icons;

final class NameCheckTask implements Runnable {
    final BdPlayerManager manager;

    NameCheckTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        if (BdPlayerManager.busy) {
            BdPlayerManager.connection.queueGet(8272, 319815685);
        }
    }
}

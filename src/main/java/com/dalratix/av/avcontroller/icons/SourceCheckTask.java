/*
 * Final step of a source switch: it sends pendingSource as request 8288, whose reply ends the
 * sequence in ResponseHandler.
 */
package com.dalratix.av.avcontroller.icons;

final class SourceCheckTask implements Runnable {
    final BdPlayerManager manager;

    SourceCheckTask(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void run() {
        if (BdPlayerManager.pendingSource != null) {
            BdPlayerManager.connection.queueSet(8288, 571473923, BdPlayerManager.pendingSource);
            return;
        }
        // pendingSource was cleared while the delay ran, so the sequence is ended here instead.
        BdPlayerManager.busy = false;
        BdPlayerManager.pendingSource = null;
        this.manager.retryCount = 0;
    }
}

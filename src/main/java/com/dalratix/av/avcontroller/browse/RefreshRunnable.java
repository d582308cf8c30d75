/*
 * Deferred task that calls ZoneManager.correctDistributionState on the given manager when the
 * handler runs it.
 */
package com.dalratix.av.avcontroller.browse;

final class RefreshRunnable implements Runnable {
    final ZoneManager controller;

    RefreshRunnable(ZoneManager browseController) {
        this.controller = browseController;
    }

    @Override
    public final void run() {
        ZoneManager.correctDistributionState(this.controller);
    }
}

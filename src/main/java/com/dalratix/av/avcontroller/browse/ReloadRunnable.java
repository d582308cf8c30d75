/*
 * Deferred task that resets the manager's distributing state and then corrects its distribution
 * state, in that order.
 */
package com.dalratix.av.avcontroller.browse;

final class ReloadRunnable implements Runnable {
    final ZoneManager controller;

    ReloadRunnable(ZoneManager browseController) {
        this.controller = browseController;
    }

    @Override
    public final void run() {
        ZoneManager.resetDistributing(this.controller);
        ZoneManager.correctDistributionState(this.controller);
    }
}

/*
 * Deferred task that sends its stored string through ZoneManager.sendCommand with id 4135 and
 * value 0.
 */
package com.dalratix.av.avcontroller.browse;

final class RetryRunnable2 implements Runnable {
    final String command;
    final ZoneManager controller;

    RetryRunnable2(ZoneManager browseController, String gatewayReceipt) {
        this.controller = browseController;
        this.command = gatewayReceipt;
    }

    @Override
    public final void run() {
        controller.sendCommand(this.command, 4135, 0);
    }
}

/*
 * Deferred task that sends its stored string through ZoneManager.sendCommand with id 4125 and
 * value 0.
 */
package com.dalratix.av.avcontroller.browse;

final class StopRunnable implements Runnable {
    final String command;
    final ZoneManager controller;

    StopRunnable(ZoneManager controller, String gatewayReceipt) {
        this.controller = controller;
        this.command = gatewayReceipt;
    }

    @Override
    public final void run() {
        controller.sendCommand(command, 4125, 0);
    }
}

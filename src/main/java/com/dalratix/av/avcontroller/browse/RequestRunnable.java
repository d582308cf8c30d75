/*
 * Deferred task that sends its stored string through ZoneManager.sendCommand with id 4135 and
 * value 0.
 */
package com.dalratix.av.avcontroller.browse;

final class RequestRunnable implements Runnable {
    final String command;
    final ZoneManager controller;

    RequestRunnable(ZoneManager controller, String gatewayReceipt) {
        this.controller = controller;
        this.command = gatewayReceipt;
    }

    @Override
    public final void run() {
        controller.sendCommand(command, 4135, 0);
    }
}

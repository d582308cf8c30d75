/*
 * Deferred task that sends its stored string through ZoneManager.sendCommandWithValue with id
 * 49153, value 0 and null.
 */
package com.dalratix.av.avcontroller.browse;

final class SendRunnable implements Runnable {
    final String command;
    final ZoneManager controller;

    SendRunnable(ZoneManager browseController, String gatewayReceipt) {
        this.controller = browseController;
        this.command = gatewayReceipt;
    }

    @Override
    public final void run() {
        this.controller.sendCommandWithValue(this.command, 49153, 0, null);
    }
}

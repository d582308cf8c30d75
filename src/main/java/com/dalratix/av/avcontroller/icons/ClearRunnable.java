/*
 * Runnable that, when run, calls the static AppSettings.closeConnection with no arguments.
 */
package com.dalratix.av.avcontroller.icons;

final class ClearRunnable implements Runnable {
    final AppSettings owner;

    ClearRunnable(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AppSettings.closeConnection();
    }
}

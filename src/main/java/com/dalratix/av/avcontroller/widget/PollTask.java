/*
 * Periodic status poll: while the controller's zone id is non-negative, it requests power and mute
 * state, then reposts itself on the controller's poll handler after 5000 ms.
 */
package com.dalratix.av.avcontroller.widget;

final class PollTask implements Runnable {
    final WidgetController owner;

    PollTask(WidgetController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        if (owner.zoneId < 0) {
            return;
        }

        owner.requestStatus();
        owner.requestMuteState();
        owner.pollHandler.postDelayed(this, 5000);
    }
}

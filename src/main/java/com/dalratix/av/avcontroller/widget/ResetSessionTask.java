/*
 * Idle timeout action: wakes the controller's current session if there is one, drops it so the
 * next ensureSession builds a new one, and clears every pending flag.
 */
package com.dalratix.av.avcontroller.widget;

final class ResetSessionTask implements Runnable {
    final WidgetController owner;

    ResetSessionTask(WidgetController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        if (owner.session != null) {
            owner.session.wake();
        }
        owner.session = null;
        owner.clearPending();
    }
}

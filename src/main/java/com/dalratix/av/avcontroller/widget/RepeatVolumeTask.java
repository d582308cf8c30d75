/*
 * Repeat step for a held volume button: reads the listener's press direction, sends a throttled
 * step up (1) or down (2), and reposts itself every 50 ms until the listener removes it.
 */
package com.dalratix.av.avcontroller.widget;

final class RepeatVolumeTask implements Runnable {
    final VolumeWidgetListener owner;

    RepeatVolumeTask(VolumeWidgetListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        if (owner.pressDirection == 1) {
            owner.repeatVolumeUp();
        } else if (owner.pressDirection == 2) {
            owner.repeatVolumeDown();
        }
        owner.handler.postDelayed(this, 50);
    }
}

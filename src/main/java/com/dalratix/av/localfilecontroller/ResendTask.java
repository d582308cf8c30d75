/*
 * Timer task that asks the loop's PlaybackEngine to queue another transport-info request when it
 * fires.
 */
package com.dalratix.av.localfilecontroller;

import java.util.TimerTask;

final class ResendTask extends TimerTask {
    final NotifierLoop loop;

    ResendTask(NotifierLoop loop) {
        super();
        this.loop = loop;
    }

    @Override
    public final void run() {
        loop.notifier.queueGetTransportInfo();
    }
}

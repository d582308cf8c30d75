/*
 * Timer task that asks the loop's PlaybackEngine to queue another transport-info request after a
 * failed attempt.
 */
package com.dalratix.av.localfilecontroller;

import java.util.TimerTask;

final class RetryTask extends TimerTask {
    final NotifierLoop loop;

    RetryTask(NotifierLoop loop) {
        super();
        this.loop = loop;
    }

    @Override
    public final void run() {
        loop.notifier.queueGetTransportInfo();
    }
}

/*
 * Runs the controller's processQueue through the handler's owner; QueueHandler schedules it 50 ms
 * after certain messages.
 */
package com.dalratix.av.avcontroller.icons;

final class PollTask implements Runnable {
    final QueueHandler handler;
    
    PollTask(QueueHandler handler) {
        super();
        this.handler = handler;
    }
    
    public final void run() {
        this.handler.owner.processQueue();
    }
}

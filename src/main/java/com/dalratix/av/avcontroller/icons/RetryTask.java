/*
 * Does the same as PollTask, but QueueHandler schedules it 200 ms after its message instead of 50
 * ms.
 */
package com.dalratix.av.avcontroller.icons;

final class RetryTask implements Runnable {
	final QueueHandler handler;

	RetryTask(QueueHandler handler) {
		super();
		this.handler = handler;
	}

	public final void run() {
		this.handler.owner.processQueue();
	}
}

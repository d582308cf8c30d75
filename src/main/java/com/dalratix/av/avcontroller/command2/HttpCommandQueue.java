/*
 * Queues commands for one background thread, started by the constructor, that runs CommandWorker
 * over them oldest first and posts each result to the given Handler. Callers add work with
 * sendCommand or sendSecureCommand and can ask whether a matching command is still queued;
 * shutdown ends the thread. The queue is guarded by lock, while the Thread object's own monitor
 * carries the wait and notify between enqueue and the worker.
 */
package com.dalratix.av.avcontroller.command2;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpCommandQueue
{
	DefaultHttpClient httpClient;
	HttpUriRequest request;
	HttpResponse response;
	String responseText;
	Object parsedResult;
	ArrayList<Command> queue;
	Handler handler;
	boolean closing;
	int timeoutMs;
	boolean waiting;
	boolean drainOnClose;
	final Object lock;
	ApiRequestFactory builder;
	Thread thread;

	public HttpCommandQueue(Handler handler) {
		this.queue = new ArrayList<>();
		this.handler = null;
		this.lock = new Object();
		this.closing = false;
		this.timeoutMs = 3000;
		this.waiting = false;
		this.drainOnClose = false;
		this.handler = handler;
		this.builder = new ApiRequestFactory();
		(this.thread = new Thread(new CommandWorker(this))).setName("Connection Thread");
		this.thread.start();
	}

	public static boolean isSecurePath(final String input) {
		return input != null && input.contains("/secure/");
	}

	/**
	 * For codes without their own timeout, the worker reads for the larger of this value and 6000
	 * ms, so only a value above 6000 changes anything.
	 */
	public final void setTimeoutMs() {
		this.timeoutMs = 30000;
	}

	public final void setZone(final int zone) {
		this.builder.setAppPort(zone);
	}

	public final void setDevice(final String userAgent) {
		this.builder.setUserAgent(userAgent);
	}

	public final void sendSecureCommand(final String s, final int n, final int n2, final Object o) {
		// Bit 25 (33554432) marks secure commands and bit 24 (16777216) plain ones in what; e.g.
		// code 4097 gives 33558529 here and 16781313 from sendCommand.
		this.enqueue(s, true, 33554432 | n, n, n2, o);
	}

	public final void shutdown(final boolean drainOnClose) {
		this.closing = true;
		this.drainOnClose = drainOnClose;
		synchronized (this.thread) {
			if (this.waiting) {
				this.thread.notify();
			}
		}
	}

	/**
	 * Matches code, path and arg. The command being sent still counts, since the worker removes it
	 * only when done.
	 */
	public final boolean hasPendingCommand(final int n, final String obj, final int n2) {
		synchronized (this.lock) {
			int i = 0;
			while (i < this.queue.size()) {
				try {
					final Command command = this.queue.get(i);
					if (command != null && command.path != null && command.code == n && command.path.equals(obj) && command.arg == n2) {
						return true;
					}
				} catch (Exception ex) {
					return false;
				}
				++i;
			}
			return false;
		}
	}

	public final void sendCommand(final String s, final int n, final int n2, final Object o) {
		this.enqueue(s, false, 16777216 | n, n, n2, o);
	}

	private void enqueue(final String path, final boolean secure, final int what, final int code, final int arg, final Object o) {
		// After shutdown, new commands are ignored.
		if (this.closing) {
			return;
		}
		final Command command = new Command();
		command.path = path;
		command.what = what;
		command.code = code;
		command.arg = arg;
		command.secure = secure;
		String leafValue;
		if (o != null) {
			leafValue = String.valueOf(o);
		}
		else {
			leafValue = null;
		}
		command.leafValue = leafValue;
		synchronized (this.lock) {
			// Up to 257 entries fit: a queue of 256 still accepts one more, and a command arriving
			// at 257 is dropped without notice.
			if (this.queue.size() > 256) {
				final StringBuilder sb = new StringBuilder("addCmd Queue Over (");
				final ArrayList queue = this.queue;
				sb.append(queue.size());
				queue.size();
				sb.append(")");
			} else {
				this.queue.add(command);
				synchronized (this.thread) {
					if (this.waiting) {
						this.thread.notify();
					}
				}
			}
		}
	}
}

/*
 * Holds pending AsyncTasks newest first and starts them only while fewer than four are counted as
 * running. The constructor must run to create the list; after reset, enqueue and startNext do
 * nothing until it runs again.
 */
package com.dalratix.av.avcontroller.media;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueue {
	private static List pending;
	public static int maxQueued = 16;
	public static int runningCount = 0;

	public TaskQueue() {
		if (pending == null) {
			pending = new ArrayList();
		}
	}
	
	public static void startNext() {
		if (pending != null) {
			synchronized (pending) {
				// Starts at most one task per call; ArtworkLoadTask.onPostExecute lowers
				// runningCount and calls this again.
				if (pending.size() > 0 && runningCount < 4) {
					((AsyncTask) pending.get(0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					pending.remove(0);
					runningCount++;
				}
			}
		}
	}

	public static void enqueue(AsyncTask task) {
		if (pending != null) {
			synchronized (pending) {
				if (pending.size() < maxQueued) {
					pending.add(0, task);
				} else {
					// With 16 already queued, the newcomer goes to the front and the oldest, at
					// the end, is dropped.
					pending.add(0, task);
					pending.remove(pending.size() - 1);
				}
				startNext();
			}
		}
	}

	public static void reset() {
		if (pending != null) {
			synchronized (pending) {
				pending = null;
			}
		}
	}
}

/*
 * Static queue that limits DeviceFetchTask execution to at most four running at once on the
 * AsyncTask thread pool. enqueue appends a task and tries to start one. Each started task gets the
 * shared relay as its finish listener; the relay decrements runningCount and calls runNext, so the
 * queue drains one task per completion. All state is static and shared across the process.
 */
package com.dalratix.av.avcontroller.icons.discovery;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueue {
    /**
     * Counts started tasks whose onPostExecute has not yet run; clearTasks does not reset it.
     */
    static int runningCount = 0;
    private static OnTaskFinished finishedRelay = new TaskFinishedRelay();
    private static List tasks;

    /**
     * Drops pending tasks only; tasks already running still finish and decrement runningCount.
     */
    public static void clearTasks() {
        if (TaskQueue.tasks != null) {
            List list = TaskQueue.tasks;
            synchronized(list) {
                TaskQueue.tasks = null;
            }
        }
    }

    public static void enqueue(DeviceFetchTask deviceFetchTask) {
        // Created lazily, and created again after clearTasks.
        if (TaskQueue.tasks == null) {
            TaskQueue.tasks = new ArrayList();
        }
        if (TaskQueue.tasks != null) {
            List list = TaskQueue.tasks;
            synchronized(list) {
                TaskQueue.tasks.add(deviceFetchTask);
                TaskQueue.runNext();
            }
        }
    }

    public static boolean isIdle() {
        new StringBuilder("TaskSize=").append(TaskQueue.taskCount()).append(" Threads=").append(TaskQueue.runningCount);
        // True only when no task is waiting and none is running.
        return TaskQueue.taskCount() == 0 && TaskQueue.runningCount == 0;
    }

    // Starts the next queued task while fewer than four are running.
    static void runNext() {
        if (TaskQueue.tasks != null) {
            List list = TaskQueue.tasks;
            synchronized(list) {
                // Starts at most one task per call. Example: five tasks enqueued back to back
                // start four, and the fifth waits for a relay call.
                if (TaskQueue.tasks.size() > 0 && TaskQueue.runningCount < 4) {
                    DeviceFetchTask deviceFetchTask = (DeviceFetchTask)TaskQueue.tasks.get(0);
                    deviceFetchTask.setListener(TaskQueue.finishedRelay);
                    deviceFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    // The task leaves the list only after it has been started.
                    TaskQueue.tasks.remove(0);
                    ++TaskQueue.runningCount;
                }
                return;
            }
        }
    }

    /**
     * Returns 0 when the list was never created or has been cleared.
     */
    private static int taskCount() {
        if (TaskQueue.tasks != null) {
            return TaskQueue.tasks.size();
        }
        return 0;
    }
}

/*
 * Frees one TaskQueue running slot when a fetch ends, then starts the next task.
 */
package com.dalratix.av.avcontroller.icons.discovery;

final class TaskFinishedRelay implements OnTaskFinished {
    @Override
    public final void onFinished() {
        --TaskQueue.runningCount;
        TaskQueue.runNext();
    }
}

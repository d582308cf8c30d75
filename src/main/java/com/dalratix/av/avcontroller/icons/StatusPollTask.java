/*
 * Repeating poll that re-requests state for the first pending flag set on CommandController,
 * checked in the order sync, mute, power, input, so at most one request goes out per run. Each run
 * that finds a flag set adds to a counter shared by all four flags; at 200 (0xc8) the flags are
 * cleared and the controller is reset. It then processes the queue if commands wait and the queue
 * is idle, and reposts itself every 300 ms on pollHandler.
 */
package com.dalratix.av.avcontroller.icons;

final class StatusPollTask implements Runnable {
    final CommandController owner;
    
    StatusPollTask(CommandController owner) {
        super();
        this.owner = owner;
    }
    
    public final void run() {
        if(CommandController.pendingSync) {
            ++CommandController.pendingIndex;
            // At 300 ms per run, 200 pending runs come to about 60 seconds before the reset.
            if(CommandController.pendingIndex >= 0xc8) {
                CommandController.resetPendingFlags();
                this.owner.reset();
            } else if(CommandController.session != null) {
                // The request's first argument is the same code that QueueHandler handles for this
                // flag, 0x811 through 0x814.
                CommandController.session.requestParam(0x811, 0x23800042, CommandController.sessionId.intValue());
            }
        } else if(CommandController.pendingMute) {
            ++CommandController.pendingIndex;
            if(CommandController.pendingIndex >= 0xc8) {
                CommandController.resetPendingFlags();
                this.owner.reset();
            } else if(CommandController.session != null) {
                CommandController.session.requestParam(0x812, 0x23800042, CommandController.sessionId.intValue());
            }
        } else if(CommandController.pendingPower) {
            ++CommandController.pendingIndex;
            if(CommandController.pendingIndex >= 0xc8) {
                CommandController.resetPendingFlags();
                this.owner.reset();
            } else if(CommandController.session != null) {
                CommandController.session.requestParam(0x813, 0x23800042, CommandController.sessionId.intValue());
            }
        } else if(CommandController.pendingInput) {
            ++CommandController.pendingIndex;
            if(CommandController.pendingIndex >= 0xc8) {
                CommandController.resetPendingFlags();
                this.owner.reset();
            } else if(CommandController.session != null) {
                CommandController.session.requestParam(0x814, 0x23800042, CommandController.sessionId.intValue());
            }
        }
        
        // Runs the queue only while no command is in progress, whether or not a flag was pending.
        if(this.owner.commandQueue.size() > 0 && CommandController.queueState.equals(QueueCommandState.QUEUE_COMMAND_IDLE)) {
            this.owner.processQueue();
        }
        
        // Reposts on every run, including after a reset, so polling continues until the task is
        // removed from pollHandler.
        this.owner.pollHandler.postDelayed(this, 300);
    }
}

/*
 * Two states of the command queue; StatusPollTask processes the queue only when it is idle.
 */
package com.dalratix.av.avcontroller.icons;

enum QueueCommandState {
    QUEUE_COMMAND_IDLE,
    QUEUE_COMMAND_BUSY,
}

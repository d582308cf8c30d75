package com.dalratix.av.avcontroller.icons;

final class ConnectionCheckTask implements Runnable {
    final CommandController owner;
    
    ConnectionCheckTask(CommandController owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Acts only while appState is not locked and a session exists; an available session clears
     * pending flags, otherwise the queue is refreshed.
     */
    public final void run() {
        if(!CommandController.appState.isLocked() && CommandController.session != null) {
            if(CommandController.session.isAvailable(0x21600066, CommandController.sessionId.intValue())) {
                CommandController.resetPendingFlags();
            } else {
                this.owner.refreshQueue();
            }
        }
    }
}

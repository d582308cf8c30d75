/*
 * Runnable that drops the shared session when run; startTimeout posts it after a delay.
 */
package com.dalratix.av.avcontroller.icons;

final class ReleaseTask implements Runnable 
{
    final CommandController owner;
    
    ReleaseTask(CommandController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {       
            CommandController.releaseSession();
    }
}

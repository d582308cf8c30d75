/*
 * Runs on startScan's thread after ItemSaveThread finishes and notifies the CompletionListener, if
 * one is set.
 */
package com.dalratix.av.avcontroller.icons;

final class ItemSaveCallback implements Runnable
{

 final ItemSaveThread thread;

 ItemSaveCallback(ItemSaveThread thread)
 {
     this.thread = thread;
 }

 @Override
 public final void run()
 {
     if (thread.scanner.callback != null)
         thread.scanner.callback.onComplete();
 }
}

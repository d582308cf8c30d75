/*
 * Runnable that closes the list panel through hideListPanel(false), for posting to a handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainScrollRunnable implements Runnable
{
  final Tablet_Main activity;

  MainScrollRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { activity.hideListPanel(false); }
}

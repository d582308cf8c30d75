/*
 * Runnable that calls Tablet_Main.settlePanels on its activity, letting that step be posted to a
 * handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainPendingTaskRunnable implements Runnable
{
  final Tablet_Main activity;

  MainPendingTaskRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { Tablet_Main.settlePanels(activity); }
}

/*
 * Runnable that calls Tablet_Main.dragPanels on its activity, so the drag step can be posted to a
 * handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainRefreshRunnable implements Runnable
{
  final Tablet_Main activity;

  MainRefreshRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { Tablet_Main.dragPanels(activity); }
}

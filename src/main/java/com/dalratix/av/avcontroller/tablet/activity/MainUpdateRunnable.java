/*
 * Runnable that opens the popup panel on the activity, so the action can be posted to a handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainUpdateRunnable implements Runnable
{
  final Tablet_Main activity;

  MainUpdateRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { activity.openPopupPanel(); }
}

/*
 * Runnable that opens the list panel on the activity, so the action can be posted to a handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainNavigateRunnable implements Runnable
{
  final Tablet_Main activity;

  MainNavigateRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { activity.openListPanel(); }
}

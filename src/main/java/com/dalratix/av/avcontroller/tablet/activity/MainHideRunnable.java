/*
 * Runnable that closes the popup panel through hidePopupPanel(false), for posting to a handler.
 */
package com.dalratix.av.avcontroller.tablet.activity;

final class MainHideRunnable implements Runnable
{
  final Tablet_Main activity;

  MainHideRunnable(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() { activity.hidePopupPanel(false); }
}

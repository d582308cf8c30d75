/*
 * Polls every zone of a ZoneManager, then posts the manager's postRunnable on mainHandler. The
 * delay comes from its flags: 300 s when locked, 10 s when only suspended, and 5 s otherwise.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;

final class PeriodicPollRunnable implements Runnable {
  final ZoneManager controller;

  PeriodicPollRunnable(ZoneManager controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    // Polling runs before the flags are read, so any change that pollZones makes to locked or
    // suspended applies to this delay.
    ZoneManager.pollZones(this.controller);
    Handler handler;
    Runnable runnable;
    long delay;
    // poll less often while locked or suspended
    if (this.controller.locked) {
      handler = this.controller.mainHandler;
      runnable = this.controller.postRunnable;
      delay = 300000L;
    } else if (this.controller.suspended) {
      handler = this.controller.mainHandler;
      runnable = this.controller.postRunnable;
      delay = 10000L;
    } else {
      handler = this.controller.mainHandler;
      runnable = this.controller.postRunnable;
      delay = 5000L;
    }

    handler.postDelayed(runnable, delay);
  }
}

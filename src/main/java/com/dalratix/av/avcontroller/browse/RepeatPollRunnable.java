/*
 * Runs pollZones on the ZoneManager and then reposts the manager's postRunnable on mainHandler.
 * The wait is 300 s while locked, 10 s while only suspended, and 5 s otherwise.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;

final class RepeatPollRunnable implements Runnable {
  final ZoneManager controller;

  RepeatPollRunnable(ZoneManager controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    // The flags are read only after the poll, so the delay reflects whatever state pollZones
    // leaves behind.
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

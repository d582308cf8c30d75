/*
 * Polls the DeviceController and reschedules its pollRunnable on its handler. The wait is 300 s
 * when the controller is suspended, 10 s when only its store is suspended, and 5 s otherwise.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;

final class ScheduledPollRunnable implements Runnable {
  final DeviceController controller;

  ScheduledPollRunnable(DeviceController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    this.controller.pollInfo();
    // In standby nothing is reposted, so the polling chain stops until something posts
    // pollRunnable again.
    if (!this.controller.isStandby()) {
      Handler handler;
      Runnable runnable;
      long delay;
      if (this.controller.suspended) {
        handler = this.controller.handler;
        runnable = this.controller.pollRunnable;
        delay = 300000L;
      } else {
        if (!this.controller.store.suspended) {
          this.controller.handler.postDelayed(this.controller.pollRunnable, 5000L);
          return;
        }

        handler = this.controller.handler;
        runnable = this.controller.pollRunnable;
        delay = 10000L;
      }

      handler.postDelayed(runnable, delay);
    }
  }
}

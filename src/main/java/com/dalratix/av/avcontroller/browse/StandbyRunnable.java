/*
 * Applies a deferred power state to one zone. Only the state "standby" is acted on: it sets that
 * zone's power field and then reports id 8193 to the callback. Any other state does nothing.
 */
package com.dalratix.av.avcontroller.browse;

final class StandbyRunnable implements Runnable {
  final ZoneManager controller;
  final String state;
  final String sourceName;
  final int zone;

  StandbyRunnable(ZoneManager controller, String state, String sourceName, int zone) {
    this.controller = controller;
    this.state = state;
    this.sourceName = sourceName;
    this.zone = zone;
  }

  @Override
  public final void run() {
    if ("standby".equals(this.state)) {
      this.controller.getZone(this.sourceName, this.zone).zoneStatus.power = "standby";
      if (this.controller.callback != null) {
        this.controller.callback.onStateChanged(this.sourceName, this.zone, 8193);
      }
    }

  }
}

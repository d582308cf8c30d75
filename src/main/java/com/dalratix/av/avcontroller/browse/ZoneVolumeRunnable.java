/*
 * Defers a sendCommand with the fixed id 8193 for the captured source name. The captured value
 * goes in the third argument, where other callers pass a zone index.
 */
package com.dalratix.av.avcontroller.browse;

final class ZoneVolumeRunnable implements Runnable {
  final ZoneManager controller;
  final String sourceName;
  final int value;

  ZoneVolumeRunnable(ZoneManager controller, String sourceName, int value) {
    this.controller = controller;
    this.sourceName = sourceName;
    this.value = value;
  }

  @Override
  public final void run() {
    this.controller.sendCommand(this.sourceName, 8193, this.value);
  }
}

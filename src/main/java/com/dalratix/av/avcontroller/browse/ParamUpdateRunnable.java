/*
 * Captures a source name, a zone and a value so that a later run, for example from a Handler post,
 * passes them to the controller's three-argument sendCommand in that order.
 */
package com.dalratix.av.avcontroller.browse;

final class ParamUpdateRunnable implements Runnable {
  final ZoneManager controller;
  final String sourceName;
  final int zone;
  final int value;

  ParamUpdateRunnable(ZoneManager controller, String sourceName, int zone, int value) {
    this.controller = controller;
    this.sourceName = sourceName;
    this.zone = zone;
    this.value = value;
  }

  @Override
  public final void run() {
    this.controller.sendCommand(this.sourceName, this.zone, this.value);
  }
}

/*
 * Defers a command with the fixed id 32772: run passes the captured source name and zone to
 * sendCommandWithValue, with the int value boxed as an Integer.
 */
package com.dalratix.av.avcontroller.browse;

final class SetValueRunnable implements Runnable {
  final ZoneManager controller;
  final String sourceName;
  final int zone;
  final int value;

  SetValueRunnable(ZoneManager controller, String sourceName, int zone, int value) {
    this.controller = controller;
    this.sourceName = sourceName;
    this.zone = zone;
    this.value = value;
  }

  @Override
  public final void run() {
    this.controller.sendCommandWithValue(this.sourceName, 32772, this.zone, Integer.valueOf(this.value));
  }
}

/*
 * Calls correctDistributionState on the ZoneManager reached through the RoomUpdateRunnable that
 * created it; that runnable posts it 2 s after a zone's power flips.
 */
package com.dalratix.av.avcontroller.browse;

final class RetryRunnable implements Runnable {
  final RoomUpdateRunnable parent;

  RetryRunnable(RoomUpdateRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    ZoneManager.correctDistributionState(this.parent.controller);
  }
}

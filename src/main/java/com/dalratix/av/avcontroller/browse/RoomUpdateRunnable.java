package com.dalratix.av.avcontroller.browse;

import com.dalratix.av.avcontroller.model.ZoneConfig;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.browse.model.ZoneStatus;

import java.util.List;

/**
 * Applies a room update to every zone whose device id equals sourceName, then notifies callbacks
 * and sends follow-up requests.
 */
final class RoomUpdateRunnable implements Runnable {
  final ZoneManager controller;
  final int status;
  final String sourceName;
  final ZoneConfig settings;

  RoomUpdateRunnable(ZoneManager controller, int status, String sourceName, ZoneConfig settings) {
    this.controller = controller;
    this.status = status;
    this.sourceName = sourceName;
    this.settings = settings;
  }

  @Override
  public final void run() {
    // Only status 0 is processed. Any other status returns before anything changes, including
    // suspended.
    if (this.status != 0) {
      return;
    }
    // This is set before the loop, so polling moves to the 10 s interval even when no zone
    // matches.
    this.controller.suspended = true;
    new StringBuilder("Room EventReceiver.UPDATE_INFORMATION ").append(this.sourceName);
    // Null entries from getZone are skipped.
    for (int i = 0; i < this.controller.zones.size(); i++) {
      ZoneState zoneState = this.controller.getZone(i);
      if (zoneState != null) {
        String id = zoneState.device.getId();
        if (id != null && id.equals(this.sourceName)) {
          // With no callback, applyTo never runs and the power and status checks are skipped. The
          // main-zone block below still runs.
          if (this.controller.callback != null) {
            // Captured before applyTo so that a change in activity caused by this update can be
            // detected.
            boolean wasActive = zoneState.isActive();
            int result = this.settings.applyTo(zoneState);
            // Result 2 always notifies. Result 1 notifies only when notifyMinorUpdates is on.
            // Other results notify nothing here.
            if (result == 2) {
              this.controller.callback.onStateChanged(zoneState.device.getKey(), zoneState.zoneIndex, 8193);
              if (zoneState.isActive() != wasActive) {
                this.controller.callback.onStateChanged(zoneState.device.getKey(), zoneState.zoneIndex, 32769);
                this.controller.refreshZone(zoneState.device.getKey(), zoneState.zoneIndex);
                // Pending retries are cleared before one is posted, so a burst of activity changes
                // leaves a single retry 2000 ms after the last one.
                this.controller.retryHandler.removeCallbacksAndMessages(null);
                this.controller.retryHandler.postDelayed(new RetryRunnable(this), 2000L);
              }
            } else if (result == 1 && this.controller.notifyMinorUpdates) {
              this.controller.callback.onStateChanged(zoneState.device.getKey(), zoneState.zoneIndex, 8196);
            }
            ZoneConfig config = this.settings;
            // Index 0 to 3 maps to main, zone2, zone3 or zone4. Any other index falls back to
            // main.
            String zoneKey = "main";
            if (zoneState.zoneIndex == 0) {
              zoneKey = "main";
            } else if (zoneState.zoneIndex == 1) {
              zoneKey = "zone2";
            } else if (zoneState.zoneIndex == 2) {
              zoneKey = "zone3";
            } else if (zoneState.zoneIndex == 3) {
              zoneKey = "zone4";
            }
            if (config.zones.containsKey(zoneKey) && ((ZoneStatus) config.zones.get(zoneKey)).powerChanged) {
              this.controller.sendCommand(zoneState.device.getKey(), 8193, zoneState.zoneIndex);
            }
            // Same index-to-key mapping as above, recomputed for the status check.
            ZoneConfig config2 = this.settings;
            String zoneKey2 = "main";
            if (zoneState.zoneIndex == 0) {
              zoneKey2 = "main";
            } else if (zoneState.zoneIndex == 1) {
              zoneKey2 = "zone2";
            } else if (zoneState.zoneIndex == 2) {
              zoneKey2 = "zone3";
            } else if (zoneState.zoneIndex == 3) {
              zoneKey2 = "zone4";
            }
            if (config2.zones.containsKey(zoneKey2) && ((ZoneStatus) config2.zones.get(zoneKey2)).statusChanged) {
              this.controller.sendCommand(zoneState.device.getKey(), 8201, zoneState.zoneIndex);
            }
          }
          // Device-wide requests go out once, from the main zone entry, not once per zone.
          if (zoneState.zoneIndex == 0) {
            if (this.settings.muted) {
              this.controller.sendCommand(zoneState.device.getKey(), 4111, 0);
            }
            if (this.settings.locked) {
              this.controller.sendCommand(zoneState.device.getKey(), 45057, 0);
            }
            if (this.settings.powerOn) {
              this.controller.sendCommand(zoneState.device.getKey(), 4103, 0);
            }
            if (this.settings.dirty) {
              this.controller.sendCommand(zoneState.device.getKey(), 4128, 0);
            }
            if (this.settings.enabled) {
              this.controller.sendCommand(zoneState.device.getKey(), 4130, 0);
            }
            if (this.settings.linked) {
              this.controller.sendCommand(zoneState.device.getKey(), 4125, 0);
            }
            if (this.settings.pinned) {
              this.controller.sendCommand(zoneState.device.getKey(), 32769, 0);
            }
            if (this.settings.ready) {
              this.controller.sendCommand(zoneState.device.getKey(), 40961, 0);
            }
            if (this.settings.hidden) {
              this.controller.sendCommand(zoneState.device.getKey(), 4143, 0);
            }
            if (this.settings.visible) {
              this.controller.sendCommand(zoneState.device.getKey(), 45064, 0);
            }
            // flags and settings must be non-null here. Only slot is null-checked.
            if (this.settings.flags.lockFlag) {
              this.controller.sendCommand(zoneState.device.getKey(), 16386, 0);
            }
            if (this.settings.flags.clearFlag) {
              this.controller.requestTunerPresets(zoneState.device.getKey());
            }
            if (this.settings.settings.tone) {
              this.controller.sendCommand(zoneState.device.getKey(), 20482, 0);
            }
            if (this.settings.settings.refresh && this.controller.callback != null) {
              this.controller.callback.onResponse(zoneState.device.getKey());
            }
            if (this.settings.settings.bass != null && this.controller.callback != null) {
              zoneState.device.getKey();
              this.settings.settings.bass.intValue();
            }
            if (this.settings.settings.treble) {
              this.controller.sendCommand(zoneState.device.getKey(), 20481, 0);
            }
            if (this.settings.settings.mode) {
              this.controller.sendCommand(zoneState.device.getKey(), 20504, 0);
            }
            if (this.settings.slot != null) {
              if (this.settings.slot.resetFlag) {
                this.controller.sendCommand(zoneState.device.getKey(), 24577, 0);
              }
              if (this.settings.slot.levelValue != null && this.controller.callback != null) {
                zoneState.device.getKey();
                this.settings.slot.levelValue.intValue();
              }
              // The title is copied only when the zone already has slotInfo. The callback fires
              // only after that copy.
              if (this.settings.slot.title != null && zoneState.slotInfo != null) {
                zoneState.slotInfo.title = this.settings.slot.title;
                if (this.controller.callback != null) {
                  this.controller.callback.onStateChanged(zoneState.device.getKey(), zoneState.zoneIndex, 24577);
                }
              }
            }
            // A positive listId and a non-null listName can both be present, which gives two
            // onListUpdated calls.
            if (this.settings.settings.listId != null && this.settings.settings.listId.intValue() > 0
                && this.controller.callback != null) {
              this.controller.callback.onListUpdated(zoneState.device.getKey(), this.settings.settings.listId.intValue(),
                  null, this.settings.settings.listLimit);
            }
            if (this.settings.settings.listName != null && this.controller.callback != null) {
              this.controller.callback.onListUpdated(zoneState.device.getKey(), 0, this.settings.settings.listName,
                  this.settings.settings.listLimit);
            }
            if (this.settings.settings.statusFlag2) {
              this.controller.sendCommand(zoneState.device.getKey(), 28677, 0);
            }
            if (this.settings.settings.tuneA != null && this.settings.settings.tuneB != null
                && this.settings.settings.tuneC != null && this.controller.callback != null) {
              zoneState.device.getKey();
              this.settings.settings.tuneB.intValue();
            }
            if (this.settings.settings.tuneD != null && this.settings.settings.tuneE != null
                && this.controller.callback != null) {
              zoneState.device.getKey();
            }
            if (this.settings.settings.inputChange) {
              this.controller.setInputIndex(zoneState.device.getKey(), zoneState.zoneIndex);
            }
            // The label is ignored when inputChange is set in the same update, and it needs an
            // existing changeCount.
            if (this.settings.settings.labelText != null && !this.settings.settings.inputChange
                && zoneState.changeCount != null) {
              zoneState.changeCount.label = this.settings.settings.labelText;
              if (this.controller.callback != null) {
                this.controller.callback.onStateChanged(zoneState.device.getKey(), zoneState.zoneIndex, 20513);
              }
            }
            if (this.settings.settings.presetA != null && this.settings.settings.presetB != null
                && this.controller.callback != null) {
              zoneState.device.getKey();
            }
            // Indexes are applied in list order. An empty list applies none.
            if (this.settings.settings.bankIndexes.size() > 0) {
              for (Integer bankIndex : (List<Integer>) this.settings.settings.bankIndexes) {
                int index = bankIndex;
                // bank indexes are sent zero-based
                this.controller.setBankIndex(zoneState.device.getKey(), zoneState.zoneIndex, index - 1);
              }
            }
            if (this.settings.settings.statusFlag) {
              this.controller.sendCommand(zoneState.device.getKey(), 20522, zoneState.zoneIndex);
            }
            if (this.settings.zoneName != null && this.settings.zoneId != null && this.controller.callback != null) {
              zoneState.device.getKey();
            }
          }
          // Sent for the main zone whether or not a callback is set.
          if (this.settings.changed && zoneState.zoneIndex == 0) {
            this.controller.sendCommand(zoneState.device.getKey(), 4120, 0);
          }
        }
      }
    }
  }
}

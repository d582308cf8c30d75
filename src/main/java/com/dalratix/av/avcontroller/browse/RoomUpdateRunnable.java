/*
 * Applies one update for a device host to every matching zone of a ZoneManager, and turns the
 * update's changed-flags into follow-up commands and callbacks. Each zone whose device host equals
 * sourceName is handled. With a callback set, the config is merged into the zone state, callbacks
 * report state and power changes, and per-zone status and signal data are requested again. The
 * main zone (index 0) also requests again each device-wide item flagged as updated. A power change
 * schedules a single RetryRunnable on retryHandler.
 */
package com.dalratix.av.avcontroller.browse;

import com.dalratix.av.avcontroller.model.ZoneConfig;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.model.ZoneStatus;

import java.util.List;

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
    // Any non-zero status drops the whole update without touching the manager.
    if (this.status != 0) {
      return;
    }
    // This is set before any zone is matched, so it stays set even when no zone has this host.
    // While it is set and the manager is not locked, the poll runnables wait 10 s instead of 5 s.
    this.controller.suspended = true;
    new StringBuilder("Room EventReceiver.UPDATE_INFORMATION ").append(this.sourceName);
    // Runs over indexes up to zones.size(); null entries returned by getZone are skipped.
    for (int i = 0; i < this.controller.zones.size(); i++) {
      ZoneState zoneState = this.controller.getZone(i);
      if (zoneState != null) {
        // Several zones of one host can all match, so per-zone steps run once per zone, while the
        // index-0 steps run once per host.
        String id = zoneState.device.getHost();
        if (id != null && id.equals(this.sourceName)) {
          // applyTo runs only inside this branch. With no callback registered, the zone state is
          // not merged and no per-zone status or signal request is sent, but the index-0 commands
          // below still go out.
          if (this.controller.callback != null) {
            // Captured before applyTo so that a change of power caused by this update can be
            // detected.
            boolean wasActive = zoneState.isOn();
            int result = this.settings.applyTo(zoneState);
            // Result 2 always notifies. Result 1 notifies only when syncEnabled is on.
            // Other results notify nothing here.
            if (result == 2) {
              // For every result 2, the 8193 notice goes out first; 32769 and the group refresh
              // follow only when isOn flips.
              this.controller.callback.onStateChanged(zoneState.device.getYxcControlUrl(), zoneState.index, 8193);
              if (zoneState.isOn() != wasActive) {
                this.controller.callback.onStateChanged(zoneState.device.getYxcControlUrl(), zoneState.index, 32769);
                this.controller.refreshGroupState(zoneState.device.getYxcControlUrl(), zoneState.index);
                // Clearing every pending callback first leaves only one RetryRunnable queued.
                // Several power changes within 2 s therefore lead to one correctDistributionState
                // call, 2 s after the last of them.
                this.controller.retryHandler.removeCallbacksAndMessages(null);
                this.controller.retryHandler.postDelayed(new RetryRunnable(this), 2000L);
              }
            } else if (result == 1 && this.controller.syncEnabled) {
              this.controller.callback.onStateChanged(zoneState.device.getYxcControlUrl(), zoneState.index, 8196);
            }
            // Indexes 0 to 3 map to main, zone2, zone3 and zone4. Any other index keeps "main";
            // for example, index 5 reads the main entry.
            ZoneConfig config = this.settings;
            String zoneKey = "main";
            if (zoneState.index == 0) {
              zoneKey = "main";
            } else if (zoneState.index == 1) {
              zoneKey = "zone2";
            } else if (zoneState.index == 2) {
              zoneKey = "zone3";
            } else if (zoneState.index == 3) {
              zoneKey = "zone4";
            }
            // Both containsKey and the entry's flag are needed; a zone absent from the update's
            // map triggers no request.
            if (config.zones.containsKey(zoneKey) && ((ZoneStatus) config.zones.get(zoneKey)).statusUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 8193, zoneState.index);
            }
            ZoneConfig config2 = this.settings;
            String zoneKey2 = "main";
            if (zoneState.index == 0) {
              zoneKey2 = "main";
            } else if (zoneState.index == 1) {
              zoneKey2 = "zone2";
            } else if (zoneState.index == 2) {
              zoneKey2 = "zone3";
            } else if (zoneState.index == 3) {
              zoneKey2 = "zone4";
            }
            if (config2.zones.containsKey(zoneKey2) && ((ZoneStatus) config2.zones.get(zoneKey2)).signalInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 8201, zoneState.index);
            }
          }
          // Device-wide flags are acted on only for the main zone, so a host with four matching
          // zones still sends each of these requests once.
          if (zoneState.index == 0) {
            if (this.settings.funcStatusUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4111, 0);
            }
            if (this.settings.speakerSettingsUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 45057, 0);
            }
            if (this.settings.nameTextUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4103, 0);
            }
            if (this.settings.tagUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4128, 0);
            }
            if (this.settings.bluetoothInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4130, 0);
            }
            if (this.settings.bluetoothDeviceListUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4125, 0);
            }
            if (this.settings.distInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 32769, 0);
            }
            if (this.settings.clockSettingsUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 40961, 0);
            }
            if (this.settings.disklavierSettingsUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4143, 0);
            }
            if (this.settings.ypaoConfigUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 45064, 0);
            }
            if (this.settings.flags.playInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 16386, 0);
            }
            // A preset change in this group goes through requestTunerPresets rather than a
            // numbered command.
            if (this.settings.flags.presetInfoUpdated) {
              this.controller.requestTunerPresets(zoneState.device.getYxcControlUrl());
            }
            // settings.playInfoUpdated and flags.playInfoUpdated are separate flags that send
            // different commands, 20482 and 16386.
            if (this.settings.settings.playInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 20482, 0);
            }
            // A list info change is reported straight to onResponse with the control URL, and no
            // command is sent.
            if (this.settings.settings.listInfoUpdated && this.controller.callback != null) {
              this.controller.callback.onResponse(zoneState.device.getYxcControlUrl());
            }
            if (this.settings.settings.playTime != null && this.controller.callback != null) {
              zoneState.device.getYxcControlUrl();
              this.settings.settings.playTime.intValue();
            }
            if (this.settings.settings.presetInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 20481, 0);
            }
            if (this.settings.settings.recentInfoUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 20504, 0);
            }
            // slot may be absent from an update; in that case every slot field is skipped.
            if (this.settings.slot != null) {
              if (this.settings.slot.playInfoUpdated) {
                this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 24577, 0);
              }
              if (this.settings.slot.playTime != null && this.controller.callback != null) {
                zoneState.device.getYxcControlUrl();
                this.settings.slot.playTime.intValue();
              }
              // The device status is copied only when the zone already has cdPlayInfo. The callback fires
              // only after that copy.
              if (this.settings.slot.deviceStatus != null && zoneState.cdPlayInfo != null) {
                zoneState.cdPlayInfo.deviceStatus = this.settings.slot.deviceStatus;
                if (this.controller.callback != null) {
                  this.controller.callback.onStateChanged(zoneState.device.getYxcControlUrl(), zoneState.index, 24577);
                }
              }
            }
            // A positive playError and a non-null playMessage can both be present, which gives two
            // onListUpdated calls.
            if (this.settings.settings.playError != null && this.settings.settings.playError.intValue() > 0
                && this.controller.callback != null) {
              this.controller.callback.onListUpdated(zoneState.device.getYxcControlUrl(), this.settings.settings.playError.intValue(),
                  null, this.settings.settings.multiplePlayErrors);
            }
            if (this.settings.settings.playMessage != null && this.controller.callback != null) {
              this.controller.callback.onListUpdated(zoneState.device.getYxcControlUrl(), 0, this.settings.settings.playMessage,
                  this.settings.settings.multiplePlayErrors);
            }
            if (this.settings.settings.accountUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 28677, 0);
            }
            if (this.settings.settings.presetControlType != null && this.settings.settings.presetControlNum != null
                && this.settings.settings.presetControlResult != null && this.controller.callback != null) {
              zoneState.device.getYxcControlUrl();
              this.settings.settings.presetControlNum.intValue();
            }
            if (this.settings.settings.trialStatusInput != null && this.settings.settings.trialStatusEnable != null
                && this.controller.callback != null) {
              zoneState.device.getYxcControlUrl();
            }
            if (this.settings.settings.playQueueUpdated) {
              this.controller.setInputIndex(zoneState.device.getYxcControlUrl(), zoneState.index);
            }
            // The control type is ignored when playQueueUpdated is set in the same update, and it
            // needs an existing category.
            if (this.settings.settings.playQueueControlType != null && !this.settings.settings.playQueueUpdated
                && zoneState.category != null) {
              // The zone's existing category object is changed in place, so any other reference to
              // it sees the new type.
              zoneState.category.type = this.settings.settings.playQueueControlType;
              if (this.controller.callback != null) {
                this.controller.callback.onStateChanged(zoneState.device.getYxcControlUrl(), zoneState.index, 20513);
              }
            }
            if (this.settings.settings.trialTimeLeftInput != null && this.settings.settings.trialTimeLeft != null
                && this.controller.callback != null) {
              zoneState.device.getYxcControlUrl();
            }
            // Entries are handled in list order, each sent one lower; for example, entries 1 and 3
            // lead to setBankIndex calls with 0 and 2.
            if (this.settings.settings.playlistListUpdated.size() > 0) {
              for (Integer bankIndex : (List<Integer>) this.settings.settings.playlistListUpdated) {
                int index = bankIndex;
                // bank indexes are sent zero-based
                this.controller.setBankIndex(zoneState.device.getYxcControlUrl(), zoneState.index, index - 1);
              }
            }
            if (this.settings.settings.playlistNameUpdated) {
              this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 20522, zoneState.index);
            }
            if (this.settings.mcSurroundControlType != null && this.settings.mcSurroundControlResult != null && this.controller.callback != null) {
              zoneState.device.getYxcControlUrl();
            }
          }
          // This sits outside the callback guard, so location info is requested again for the main
          // zone even when no callback is set.
          if (this.settings.locationInfoUpdated && zoneState.index == 0) {
            this.controller.sendCommand(zoneState.device.getYxcControlUrl(), 4120, 0);
          }
        }
      }
    }
  }
}

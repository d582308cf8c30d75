package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

/**
 * One event datagram: the change flags named after their JSON keys, and per zone key the
 * ZoneStatus that applyTo copies onto the zone status.
 */
public final class ZoneConfig {
    public String mcSurroundControlResult;
    public String mcSurroundControlType;
    public HashMap zones;
    public Toggles flags;
    public Tuning settings;
    public Slot slot;
    public boolean nameTextUpdated;
    public boolean funcStatusUpdated;
    public boolean speakerSettingsUpdated;
    public boolean tagUpdated;
    public boolean bluetoothInfoUpdated;
    public boolean bluetoothDeviceListUpdated;
    public boolean locationInfoUpdated;
    public boolean ypaoConfigUpdated;
    public boolean disklavierSettingsUpdated;
    public boolean distInfoUpdated;
    public boolean clockSettingsUpdated;

    /**
     * Every sub-object receives this config as its owner, and all flags start false.
     */
    public ZoneConfig() {
        this.zones = new HashMap();
        this.flags = new Toggles(this);
        this.settings = new Tuning(this);
        this.slot = new Slot(this);
        this.nameTextUpdated = false;
        this.funcStatusUpdated = false;
        this.speakerSettingsUpdated = false;
        this.tagUpdated = false;
        this.bluetoothInfoUpdated = false;
        this.bluetoothDeviceListUpdated = false;
        this.locationInfoUpdated = false;
        this.ypaoConfigUpdated = false;
        this.disklavierSettingsUpdated = false;
        this.distInfoUpdated = false;
        this.clockSettingsUpdated = false;
    }

    // Returns 0 when no override was applied, 1 when only volume or mute changed, 2 when any other field changed.
    public final int applyTo(ZoneState state) {
        boolean changed = false;
        boolean structural = false;
        // When there is no main zone status, nothing is applied and the result is 0.
        MainZoneStatusResponse main = state.zoneStatus;
        if (main != null) {
            // Only the index equal to state.index is applied, and only when that index is
            // below the zone count.
            for (int i = 0; i < state.model.zoneNum; i++) {
                // Index 0 maps to main, 1 to zone2, 2 to zone3 and 3 to zone4. Any higher index
                // falls back to main, so index 4 uses the main override.
                String zoneName = i == 0 ? "main" : (i != 1 ? (i != 2 ? (i != 3 ? "main" : "zone4") : "zone3") : "zone2");
                if (this.zones.containsKey(zoneName) && state.index == i) {
                    ZoneStatus ov = (ZoneStatus) this.zones.get(zoneName);
                    // A null override field leaves the matching status value untouched.
                    if (ov.power != null) {
                        main.power = ov.power;
                        changed = true;
                        structural = true;
                    }
                    if (ov.input != null) {
                        // onSyncModeChanged runs before input is overwritten, whenever either the old or
                        // the new input is main_sync.
                        if ("main_sync".equals(main.input) || "main_sync".equals(ov.input)) {
                            state.onSyncModeChanged();
                        }
                        main.input = ov.input;
                        changed = true;
                        structural = true;
                    }
                    // Level and mute on their own count as non-structural changes and give the
                    // result 1.
                    if (ov.volume != null) {
                        main.volume = ov.volume;
                        changed = true;
                    }
                    if (ov.mute != null) {
                        main.mute = ov.mute;
                        changed = true;
                    }
                    if (ov.soundProgram != null) {
                        main.soundProgram = ov.soundProgram;
                        changed = true;
                        structural = true;
                    }
                    if (ov.direct != null) {
                        main.direct = ov.direct;
                        changed = true;
                        structural = true;
                    }
                    if (ov.pureDirect != null) {
                        main.pureDirect = ov.pureDirect;
                        changed = true;
                        structural = true;
                    }
                    if (ov.enhancer != null) {
                        main.enhancer = ov.enhancer;
                        changed = true;
                        structural = true;
                    }
                }
            }
        }
        if (!changed) {
            return 0;
        }
        return structural ? 2 : 1;
    }

    /**
     * Keys must be main, zone2, zone3 or zone4 for applyTo to find them. A repeated key
     * replaces the earlier override.
     */
    public final void putZone(String key, ZoneStatus value) {
        this.zones.put(key, value);
    }
}

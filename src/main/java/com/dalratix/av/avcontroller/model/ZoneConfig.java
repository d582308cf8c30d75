package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

/**
 * zones maps a zone key to the ZoneOverride that applyConfig copies onto the main zone status.
 */
public final class ZoneConfig {
    public String zoneId;
    public String zoneName;
    public HashMap zones;
    public Toggles flags;
    public Tuning settings;
    public Slot slot;
    public boolean powerOn;
    public boolean muted;
    public boolean locked;
    public boolean dirty;
    public boolean enabled;
    public boolean linked;
    public boolean changed;
    public boolean visible;
    public boolean hidden;
    public boolean pinned;
    public boolean ready;

    /**
     * Every sub-object receives this config as its owner, and all flags start false.
     */
    public ZoneConfig() {
        this.zones = new HashMap();
        this.flags = new Toggles(this);
        this.settings = new Tuning(this);
        this.slot = new Slot(this);
        this.powerOn = false;
        this.muted = false;
        this.locked = false;
        this.dirty = false;
        this.enabled = false;
        this.linked = false;
        this.changed = false;
        this.visible = false;
        this.hidden = false;
        this.pinned = false;
        this.ready = false;
    }

    // Returns 0 when no override was applied, 1 when only volume or mute changed, 2 when any other field changed.
    public final int applyConfig(ZoneState state) {
        boolean changed = false;
        boolean structural = false;
        // When there is no main zone status, nothing is applied and the result is 0.
        MainZoneStatusResponse main = state.mainZoneStatus;
        if (main != null) {
            // Only the index equal to state.zoneIndex is applied, and only when that index is
            // below features.count.
            for (int i = 0; i < state.features.count; i++) {
                // Index 0 maps to main, 1 to zone2, 2 to zone3 and 3 to zone4. Any higher index
                // falls back to main, so zoneIndex 4 uses the main override.
                String zoneName = i == 0 ? "main" : (i != 1 ? (i != 2 ? (i != 3 ? "main" : "zone4") : "zone3") : "zone2");
                if (this.zones.containsKey(zoneName) && state.zoneIndex == i) {
                    ZoneOverride ov = (ZoneOverride) this.zones.get(zoneName);
                    // A null override field leaves the matching status value untouched.
                    if (ov.name != null) {
                        main.name = ov.name;
                        changed = true;
                        structural = true;
                    }
                    if (ov.label != null) {
                        // syncMain runs before syncMode is overwritten, whenever either the old or
                        // the new mode is main_sync.
                        if ("main_sync".equals(main.syncMode) || "main_sync".equals(ov.label)) {
                            state.syncMain();
                        }
                        main.syncMode = ov.label;
                        changed = true;
                        structural = true;
                    }
                    // Level and mute on their own count as non-structural changes and give the
                    // result 1.
                    if (ov.level != null) {
                        main.volume = ov.level;
                        changed = true;
                    }
                    if (ov.mute != null) {
                        main.mute = ov.mute;
                        changed = true;
                    }
                    if (ov.code != null) {
                        main.code = ov.code;
                        changed = true;
                        structural = true;
                    }
                    if (ov.solo != null) {
                        main.solo = ov.solo;
                        changed = true;
                        structural = true;
                    }
                    if (ov.lock != null) {
                        main.lock = ov.lock;
                        changed = true;
                        structural = true;
                    }
                    if (ov.arm != null) {
                        main.arm = ov.arm;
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
     * Keys must be main, zone2, zone3 or zone4 for applyConfig to find them. A repeated key
     * replaces the earlier override.
     */
    public final void putZone(String key, ZoneOverride value) {
        this.zones.put(key, value);
    }
}

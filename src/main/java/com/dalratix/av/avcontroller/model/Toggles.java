package com.dalratix.av.avcontroller.model;

/**
 * The tuner block of an event (play_info_updated, preset_info_updated); both start false.
 */
public final class Toggles {
    final ZoneConfig owner;
    public boolean playInfoUpdated;
    public boolean presetInfoUpdated;

    public Toggles(ZoneConfig owner) {
        this.owner = owner;
        this.playInfoUpdated = false;
        this.presetInfoUpdated = false;
    }
}

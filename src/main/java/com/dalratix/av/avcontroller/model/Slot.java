package com.dalratix.av.avcontroller.model;

/**
 * deviceStatus and playTime start null, so an unset value can be told apart from an empty one or zero.
 */
public final class Slot {
    final ZoneConfig owner;
    public String deviceStatus;
    public boolean playInfoUpdated;
    public Integer playTime;

    public Slot(ZoneConfig owner) {
        this.owner = owner;
        this.deviceStatus = null;
        this.playInfoUpdated = false;
        this.playTime = null;
    }
}

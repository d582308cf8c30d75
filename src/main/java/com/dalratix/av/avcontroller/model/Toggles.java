package com.dalratix.av.avcontroller.model;

/**
 * Two flags that start false and keep a reference to their owning ZoneConfig.
 */
public final class Toggles {
    final ZoneConfig owner;
    public boolean active;
    public boolean locked;

    public Toggles(ZoneConfig owner) {
        this.owner = owner;
        this.active = false;
        this.locked = false;
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * Flags and a name stored under one key of a Model's lookup map.
 */
public final class FlagSet {
    public boolean active;
    public boolean locked;
    public boolean pinned;
    public String name;
    final Model owner;

    public FlagSet(Model owner, boolean active, boolean locked, boolean pinned, String name) {
        this.owner = owner;
        this.active = active;
        this.locked = locked;
        this.pinned = pinned;
        this.name = name;
    }
}

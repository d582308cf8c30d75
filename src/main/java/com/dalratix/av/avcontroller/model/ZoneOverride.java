package com.dalratix.av.avcontroller.model;

/**
 * ZoneConfig.applyConfig copies only the fields that are non-null. dirty and loaded are not read
 * there.
 */
public final class ZoneOverride {
    final ZoneConfig owner;
    public String name;
    public String label;
    public String code;
    public boolean dirty;
    public boolean loaded;
    public Boolean mute;
    public Integer level;
    public Boolean lock;
    public Boolean solo;
    public Boolean arm;

    public ZoneOverride(ZoneConfig owner) {
        this.owner = owner;
        this.name = null;
        this.label = null;
        this.code = null;
        this.mute = null;
        this.level = null;
        this.lock = null;
        this.solo = null;
        this.arm = null;
        this.dirty = false;
        this.loaded = false;
    }
}

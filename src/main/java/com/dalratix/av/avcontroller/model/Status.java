package com.dalratix.av.avcontroller.model;

/**
 * All flags start false and the counters start at 0.
 */
public final class Status extends BaseModel {
    public boolean powerOn;
    public boolean muted;
    public boolean locked;
    public boolean dirty;
    public boolean ready;
    public int level;
    public boolean changed;
    public boolean loaded;
    public int version;

    public Status() {
        this.powerOn = false;
        this.muted = false;
        this.locked = false;
        this.dirty = false;
        this.ready = false;
        this.level = 0;
        this.changed = false;
        this.loaded = false;
        this.version = 0;
    }

    /**
     * Compares all nine fields as one string. For example, powerOn true with level 5 and
     * everything else at its default gives truefalsefalsefalsefalse5falsefalse0.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof Status)) {
            return false;
        }
        Status that = (Status) other;
        String thisKey = "" + this.powerOn + this.muted + this.locked + this.dirty + this.ready + this.level + this.changed + this.loaded + this.version;
        String thatKey = "" + that.powerOn + that.muted + that.locked + that.dirty + that.ready + that.level + that.changed + that.loaded + that.version;
        return thisKey.equals(thatKey);
    }
}

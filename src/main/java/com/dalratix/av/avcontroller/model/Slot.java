package com.dalratix.av.avcontroller.model;

/**
 * label and index start null, so an unset value can be told apart from an empty one or zero.
 */
public final class Slot {
    final ZoneConfig owner;
    public String label;
    public boolean flag;
    public Integer index;

    public Slot(ZoneConfig owner) {
        this.owner = owner;
        this.label = null;
        this.flag = false;
        this.index = null;
    }
}

package com.dalratix.av.avcontroller.model;

public final class TagEntry {
    public String name;
    public int value, extra;
    final TagListResponse owner;
    
    /**
     * The constructor's fourth argument lands in extra.
     */
    public TagEntry(TagListResponse owner, String name, int value, int extra) {
        this.owner = owner;
        this.name = name;
        this.value = value;
        this.extra = extra;
    }
}

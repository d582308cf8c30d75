/*
 * One tag row of a TagListResponse: an id with its current tag and defaultTag, linked back to that
 * list through owner.
 */
package com.dalratix.av.avcontroller.model;

public final class TagEntry {
    public String id;
    public int tag, defaultTag;
    final TagListResponse owner;
    
    /**
     * The constructor's fourth argument lands in defaultTag.
     */
    public TagEntry(TagListResponse owner, String id, int tag, int defaultTag) {
        this.owner = owner;
        this.id = id;
        this.tag = tag;
        this.defaultTag = defaultTag;
    }
}

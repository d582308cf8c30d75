/*
 * Per-speaker settings owned by a SpeakerSettings: an attribute value, a map of named ranges, a
 * crossover list and a size map, with addRange storing each range under its key.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SpeakerSettingItem {
    
    public int attribute;
    public HashMap ranges;
    public List crossovers;
    public HashMap sizes;
    final SpeakerSettings owner;
    
    // Ranges, crossovers and sizes start empty, never null.
    public SpeakerSettingItem(SpeakerSettings owner, int attribute) {
        this.owner = owner;
        this.attribute = attribute;
        this.ranges = new HashMap();
        this.crossovers = new ArrayList();
        this.sizes = new HashMap();
    }
    
    // Storing a key again replaces its earlier range, and min, max and step pass to ZoneParam in
    // that order.
    public final void addRange(String key, int min, int max, int step) {
        ranges.put(key, new ZoneParam(min, max, step));
    }
}

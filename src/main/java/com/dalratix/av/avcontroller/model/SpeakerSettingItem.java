package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SpeakerSettingItem {
    
    public int index;
    public HashMap ranges;
    public List choices;
    public HashMap options;
    final SpeakerSettings owner;
    
    // Ranges, choices and options start empty, never null.
    public SpeakerSettingItem(SpeakerSettings owner, int index) {
        this.owner = owner;
        this.index = index;
        this.ranges = new HashMap();
        this.choices = new ArrayList();
        this.options = new HashMap();
    }
    
    // Stores min, max and step under key; a repeated key replaces the earlier range.
    public final void addRange(String key, int min, int max, int step) {
        ranges.put(key, new ZoneParam(min, max, step));
    }
}

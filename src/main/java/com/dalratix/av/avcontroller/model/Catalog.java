package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists of names, sources, targets and extras, plus named ranges.
 */
public final class Catalog extends BaseModel {
    public int count;
    public List names;
    public HashMap ranges;
    public List sources;
    public List targets;
    public List extras;

    public Catalog() {
        this.names = new ArrayList();
        this.ranges = new HashMap();
        this.sources = new ArrayList();
        this.targets = new ArrayList();
        this.extras = new ArrayList();
    }

    /**
     * Values are appended in call order and duplicates are kept.
     */
    public final void addName(String value) {
        this.names.add(value);
    }

    /**
     * Stores low, high and step as a ZoneParam under the key. A repeated key replaces the earlier
     * range.
     */
    public final void addRange(String key, int low, int high, int step) {
        this.ranges.put(key, new ZoneParam(low, high, step));
    }

    public final void addSource(String value) {
        this.sources.add(value);
    }

    public final void addTarget(String value) {
        this.targets.add(value);
    }

    public final void addExtra(String value) {
        this.extras.add(value);
    }
}

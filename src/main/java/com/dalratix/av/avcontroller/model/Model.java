package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * position starts at 1, while the other counters start at 0.
 */
public final class Model extends BaseModel {
    public boolean armed;
    public boolean enabled;
    public boolean ready;
    public boolean idle;
    public boolean running;
    public boolean stopped;
    public int sequence;
    public List entries;
    public HashMap lookup;
    public List queue;
    public HashMap rangeMap;
    public int position;
    public int level;
    public Catalog catalog;
    public SpeakerSettings layout;
    public List sections;
    public List columns;
    public List rows;
    public int width;
    public int height;
    public int depth;
    public int offset;
    public String title;
    public String footer;
    public boolean paused;
    public boolean silenced;
    public List notes;
    public float scale;
    public List tags;
    public List items;
    public String route;
    public TunerSettingsResponse context;

    /**
     * revision is reset to 0 on each new model.
     */
    public Model() {
        this.revision = 0;
        this.entries = new ArrayList();
        this.lookup = new HashMap();
        this.queue = new ArrayList();
        this.rangeMap = new HashMap();
        this.position = 1;
        this.level = 0;
        this.catalog = null;
        this.layout = null;
        this.sections = new ArrayList();
        this.columns = new ArrayList();
        this.rows = new ArrayList();
        this.width = 0;
        this.height = 0;
        this.depth = 0;
        this.offset = 0;
        this.title = null;
        this.footer = null;
        this.notes = new ArrayList();
        this.scale = 0.0f;
        this.tags = new ArrayList();
        this.items = new ArrayList();
        this.route = null;
        this.armed = false;
        this.enabled = false;
    }

    /**
     * Entries go into queue, not into items.
     */
    public final void addItem(ZoneFeatureResponse entry) {
        this.queue.add(entry);
    }

    /**
     * Stores low, high and step as a ZoneParam under the key. A repeated key replaces the earlier
     * range.
     */
    public final void putRange(String key, int low, int high, int step) {
        this.rangeMap.put(key, new ZoneParam(low, high, step));
    }

    /**
     * The fourth argument is stored as the FlagSet's pinned field. A repeated key replaces the
     * earlier entry.
     */
    public final void putOption(String key, boolean active, boolean locked, boolean visible, String label) {
        this.lookup.put(key, new FlagSet(this, active, locked, visible, label));
    }
}

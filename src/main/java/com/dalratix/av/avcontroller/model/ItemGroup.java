package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of key, value and hint items that starts out disabled.
 */
public final class ItemGroup extends BaseModel {
    public boolean enabled;
    public List items;

    public ItemGroup() {
        this.enabled = false;
        this.items = new ArrayList<GroupItem>();
    }

    /**
     * Appends a GroupItem that points back to this group. Repeated keys are kept as separate
     * items.
     */
    public final void addItem(String key, String value, String hint) {
        this.items.add(new GroupItem(this, key, value, hint));
    }
}

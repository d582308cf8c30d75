package com.dalratix.av.avcontroller.model;

/**
 * One key, value and hint entry that keeps a reference to its owning ItemGroup.
 */
public final class GroupItem {
    final ItemGroup owner;
    public String key;
    public String value;
    public String hint;

    public GroupItem(ItemGroup owner, String key, String value, String hint) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.hint = hint;
    }
}

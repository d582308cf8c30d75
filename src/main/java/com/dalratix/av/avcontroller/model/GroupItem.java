package com.dalratix.av.avcontroller.model;

/**
 * One name, type and address entry that keeps a reference to its owning ItemGroup.
 */
public final class GroupItem {
    final ItemGroup owner;
    public String name;
    public String type;
    public String address;

    public GroupItem(ItemGroup owner, String name, String type, String address) {
        this.owner = owner;
        this.name = name;
        this.type = type;
        this.address = address;
    }
}

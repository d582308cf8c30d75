package com.dalratix.av.avcontroller.model;

/**
 * Holds one list entry together with a reference to the WifiApListResponse it belongs to.
 */
public final class EntryInfo {
    final WifiApListResponse owner;
    public String title;
    public String subtitle;
    public int index;
    public int order;
    public String path;

    public EntryInfo(WifiApListResponse owner, String title, String subtitle, int index, int order, String path) {
        this.owner = owner;
        this.title = title;
        this.subtitle = subtitle;
        this.index = index;
        this.order = order;
        this.path = path;
    }
}

package com.dalratix.av.avcontroller.model;

public final class Item {
    final ItemList parent; public String id; public boolean registered; public String loginStatus; public String username; public String type; public int trialTimeLeft;
    /** Whether the service offers creating a station; the service list reply carries no such key, so it stays false. */
    public boolean createStationEnabled;

    /**
     * One service_list entry of netusb/getAccountStatus. ItemList keeps its items in insertion order.
     */
    public Item(ItemList owner, String n, boolean s, String l, String v, String h, int o) {
        super(); parent = owner; id = n; registered = s; loginStatus = l; username = v; type = h; trialTimeLeft = o;
    }
}

/*
 * Plain holder for one access point's ssid, key, type and bssid, each a public string stored as
 * given.
 */
package com.dalratix.av.avcontroller.model;

/**
 * One ap_list entry of a WirelessStatusResponse.
 */
public final class AccessPointEntry {
    /**
     * The reply whose list holds this entry; final, so it is fixed at construction.
     */
    final WirelessStatusResponse owner;
    public String ssid;
    public String key;
    public String type;
    public String bssid;

    public AccessPointEntry(WirelessStatusResponse owner, String ssid, String key, String type, String bssid) {
        this.owner = owner;
        this.ssid = ssid;
        this.key = key;
        this.type = type;
        this.bssid = bssid;
    }
}

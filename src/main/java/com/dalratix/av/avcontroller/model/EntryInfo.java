/*
 * Holds one access point of a WifiApListResponse: the ssid, type, strength, channel and bssid
 * passed to the constructor, plus a reference back to the owning response.
 */
package com.dalratix.av.avcontroller.model;

public final class EntryInfo {
    final WifiApListResponse owner;
    public String ssid;
    public String type;
    public int strength;
    public int channel;
    public String bssid;

    public EntryInfo(WifiApListResponse owner, String ssid, String type, int strength, int channel, String bssid) {
        this.owner = owner;
        this.ssid = ssid;
        this.type = type;
        this.strength = strength;
        this.channel = channel;
        this.bssid = bssid;
    }
}

/*
 * Plain holder for one node of a wireless network tree: hop number, MAC address, AP status, child
 * count and IP address, stored as given.
 */
package com.dalratix.av.avcontroller.model;

/**
 * One mac_address_list entry of a WirelessStatusResponse.
 */
public final class MacAddressEntry {
    /**
     * The enclosing reply; final, so it is set once by the constructor.
     */
    final WirelessStatusResponse owner;
    public int hopNum;
    public String macAddress;
    public String apStatus;
    public int childNum;
    public String ipAddress;

    public MacAddressEntry(WirelessStatusResponse owner, int hopNum, String macAddress, String apStatus, int childNum, String ipAddress) {
        this.owner = owner;
        this.hopNum = hopNum;
        this.macAddress = macAddress;
        this.apStatus = apStatus;
        this.childNum = childNum;
        this.ipAddress = ipAddress;
    }
}

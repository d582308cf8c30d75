/*
 * Flat, mutable holder of one network-status reply with no methods, so nothing checks the fields
 * or links them to each other. Every field is public and keeps its Java default (null, 0 or false)
 * until the code that parses the reply assigns it.
 */
package com.dalratix.av.avcontroller.model;

/**
 * Reply of system/getNetworkStatus: addresses, wireless LAN/direct settings, network-module state and MAC addresses.
 */
public final class NetworkSettingsResponse extends BaseModel {
    public String networkName;
    public String connection;
    public String ipAddress;
    public String subnetMask;
    public String defaultGateway;
    public String dnsServer1;
    public String dnsServer2;
    /**
     * The wlan fields describe the wireless LAN link and the direct fields the separate
     * wireless-direct settings; each group has its own ssid, type and key.
     */
    public String wlanSsid;
    public String wlanType;
    public String wlanKey;
    public int wlanChannel;
    public int wlanStrength;
    public String directSsid;
    public String directType;
    public String directKey;
    public boolean ready;
    public String deviceType;
    public int childNum;
    public int channel;
    public boolean initialJoinRunning;
    public String extendBand;
    public int wlan1Channel;
    public boolean dfsOption;
    public int radarChannel;
    public String wiredLanMac;
    public String wirelessLanMac;
    public String wirelessDirectMac;
    public boolean dhcp;
    public String ariplayPin;
    public String vtunerId;
}

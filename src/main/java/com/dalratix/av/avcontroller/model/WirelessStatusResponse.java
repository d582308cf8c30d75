package com.dalratix.av.avcontroller.model;

/**
 * Reply of the secure network-tree request: mode, own index, hop count, MAC address list and access points.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class WirelessStatusResponse extends BaseModel {
    public String mode;
    public int ownMacIdx;
    public int hopNum;
    public java.util.List macAddressList = new java.util.ArrayList();
    public java.util.List apList = new java.util.ArrayList();
}

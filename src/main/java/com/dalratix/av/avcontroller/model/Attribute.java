package com.dalratix.av.avcontroller.model;

/**
 * One ipAddress/dataType entry of a Session. Both fields feed Session equality, and the ipAddress is also used
 * for removal.
 */
public final class Attribute {
    final Session owner;
    public String ipAddress;
    public String dataType;

    public Attribute(Session owner, String ipAddress, String dataType) {
        this.owner = owner;
        this.ipAddress = ipAddress;
        this.dataType = dataType;
    }
}

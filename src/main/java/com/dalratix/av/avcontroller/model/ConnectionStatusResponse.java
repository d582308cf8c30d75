package com.dalratix.av.avcontroller.model;

/**
 * Reply of ccs/getStatus: the cloud connection state in its nested response object.
 */
public final class ConnectionStatusResponse extends BaseModel {
    public String version;
    public boolean start;
    public int clientState;
    public boolean pingOutstanding;
    public int keepalive;
    public String id;
    public String connection;
    public String uid;
    public String certDate;
    public boolean certChange;
    public String rootTopic;
}

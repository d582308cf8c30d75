/*
 * Carries status, country and ip text, and all three start null.
 */
package com.dalratix.av.avcontroller.model;

public final class IpInfoResponse extends BaseModel {
    
    public String status;
    public String country;
    public String ip;

}

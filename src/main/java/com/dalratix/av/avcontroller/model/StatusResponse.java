/*
 * Carries one status string, null until assigned, and the constructor only calls super.
 */
package com.dalratix.av.avcontroller.model;

public final class StatusResponse extends BaseModel {
    public String status;
    
    public StatusResponse() {
        super();
        
        
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * Progress starts at zero, with complete and error both false.
 */
public final class YpaoResponse extends BaseModel {
    
    public String status = null;
    public boolean complete = false;
    public boolean error = false;
    public String detail = null;
    public int progress = 0;
    
}

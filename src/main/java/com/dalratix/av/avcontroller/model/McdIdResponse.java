package com.dalratix.av.avcontroller.model;

public final class McdIdResponse extends BaseModel {
    
    public String mcdId;
    public String status;
    
    /**
     * mcdId and status start null; the constructor only calls super.
     */
    public McdIdResponse() {
        super();
        
        
    }
}

package com.dalratix.av.avcontroller.model;

public final class McdIdResponse extends BaseModel {
    
    public String id;
    public String secret;
    
    /**
     * id and secret start null; the constructor only calls super.
     */
    public McdIdResponse() {
        super();
        
        
    }
}

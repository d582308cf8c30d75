package com.dalratix.av.avcontroller.model;

public final class PairInfoResponse extends BaseModel {
    
    public String status = null;
    public boolean alive = false;
    public String ipAddress = null;
    public String macAddress = null;
    
    @Override
	public final boolean equals(Object another) {
        // Equality compares status, alive, ipAddress and macAddress joined as text. A null field reads as the
        // text null.
        return another != null && another instanceof PairInfoResponse && (status + alive + ipAddress + macAddress).equals(((PairInfoResponse) another).status + ((PairInfoResponse) another).alive + ((PairInfoResponse) another).ipAddress + ((PairInfoResponse) another).macAddress);
    }
    
}

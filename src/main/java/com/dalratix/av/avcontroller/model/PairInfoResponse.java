package com.dalratix.av.avcontroller.model;

public final class PairInfoResponse extends BaseModel {
    
    public String id = null;
    public boolean paired = false;
    public String code = null;
    public String label = null;
    
    @Override
	public final boolean equals(Object another) {
        // Equality compares id, paired, code and label joined as text. A null field reads as the
        // text null.
        return another != null && another instanceof PairInfoResponse && (id + paired + code + label).equals(((PairInfoResponse) another).id + ((PairInfoResponse) another).paired + ((PairInfoResponse) another).code + ((PairInfoResponse) another).label);
    }
    
}

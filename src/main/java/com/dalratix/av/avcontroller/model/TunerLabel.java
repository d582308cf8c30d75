package com.dalratix.av.avcontroller.model;

public final class TunerLabel  {
    
    public String shortName;
    public String hint;
    public String code;
    public String longName;
    final TunerInfoResponse owner;
    
    public TunerLabel(TunerInfoResponse owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final boolean equals(Object another) {
        // Compares the short name, long name, code and hint joined as text. Nulls read as null.
        return another != null && another instanceof TunerLabel && (shortName + longName + code + hint).equals(((TunerLabel) another).shortName + ((TunerLabel) another).longName + ((TunerLabel) another).code + ((TunerLabel) another).hint);
    }
}

package com.dalratix.av.avcontroller.model;

public final class TunerInfoResponse extends BaseModel {
    
    /**
     * Sub-objects get this as owner in field initializers, before the constructor body runs, so
     * they are non-null unless reassigned.
     */
    public TunerFrequency first = new TunerFrequency(this);
    public TunerFrequency second = new TunerFrequency(this);
    public TunerLabel label = new TunerLabel(this);
    public boolean enabled;
    public boolean visible;
    public TunerExtras extras = new TunerExtras(this);
    public TunerMeta meta = new TunerMeta(this);
    public String name;
    
    @Override
    public final boolean equals(Object another) {
    	// name comes first, so enabled and visible join as text. The sub-objects then compare
    	// through their own equals.
    	return another != null && another instanceof TunerInfoResponse && (name + this.enabled + this.visible).equals(((TunerInfoResponse) another).name + ((TunerInfoResponse) another).enabled + ((TunerInfoResponse) another).visible) && first.equals(((TunerInfoResponse) another).first) && second.equals(((TunerInfoResponse) another).second) && label.equals(((TunerInfoResponse) another).label) && meta.equals(((TunerInfoResponse) another).meta) && extras.equals(((TunerInfoResponse) another).extras);
    }
}

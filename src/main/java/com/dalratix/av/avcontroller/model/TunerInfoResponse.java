/*
 * Tuner state with am, fm, rds, dab and hdRadio sub-objects, each built in a field initializer
 * with this response as owner, so none of them starts null. equals joins band and the two scan
 * flags as text, then defers to each sub-object's own equals.
 */
package com.dalratix.av.avcontroller.model;

public final class TunerInfoResponse extends BaseModel {
    
    public TunerFrequency am = new TunerFrequency(this);
    public TunerFrequency fm = new TunerFrequency(this);
    public TunerLabel rds = new TunerLabel(this);
    public boolean autoScan;
    public boolean autoPreset;
    public TunerExtras dab = new TunerExtras(this);
    public TunerMeta hdRadio = new TunerMeta(this);
    /**
     * band starts null, which equals reads as the text null.
     */
    public String band;
    
    @Override
    public final boolean equals(Object another) {
    	// band comes first, so autoScan and autoPreset join as text. The sub-objects then compare
    	// through their own equals.
    	return another != null && another instanceof TunerInfoResponse && (band + this.autoScan + this.autoPreset).equals(((TunerInfoResponse) another).band + ((TunerInfoResponse) another).autoScan + ((TunerInfoResponse) another).autoPreset) && am.equals(((TunerInfoResponse) another).am) && fm.equals(((TunerInfoResponse) another).fm) && rds.equals(((TunerInfoResponse) another).rds) && hdRadio.equals(((TunerInfoResponse) another).hdRadio) && dab.equals(((TunerInfoResponse) another).dab);
    }
}

package com.dalratix.av.avcontroller.model;

public final class TunerExtras {
    
    public String ps, pi, rt, pty;
    public int seek;
    public boolean stereo;
    public int quality;
    public String rds;
    public String band;
    public int level;
    public String mode;
    public int step;
    public int gain;
    public boolean auto;
    public String tag;
    public int offset;
    public int low, high;
    
    final TunerInfoResponse owner;
    
    public TunerExtras(TunerInfoResponse owner) {
        super();
        this.owner = owner;
    }
	@Override
	public final boolean equals(Object another) {
		// Equality builds one string from the listed fields on each side and compares the two. Any
		// null string field appears as the text null.
		return another != null && another instanceof TunerExtras && (low + high + mode + step + band + tag + level + offset + gain + auto + stereo + rds + ps + rt + pty + pi + quality + seek).equals(((TunerExtras) another).low + ((TunerExtras) another).high + ((TunerExtras) another).mode + ((TunerExtras) another).step + ((TunerExtras) another).band + ((TunerExtras) another).tag + ((TunerExtras) another).level + ((TunerExtras) another).offset + ((TunerExtras) another).gain + ((TunerExtras) another).auto + ((TunerExtras) another).stereo + ((TunerExtras) another).rds + ((TunerExtras) another).ps + ((TunerExtras) another).rt + ((TunerExtras) another).pty + ((TunerExtras) another).pi + ((TunerExtras) another).quality + ((TunerExtras) another).seek);
	}
}

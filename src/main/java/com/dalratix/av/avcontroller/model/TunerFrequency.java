package com.dalratix.av.avcontroller.model;

public final class TunerFrequency {
	
	public int major, minor;
	public boolean enabled;
	public String label;
	final TunerInfoResponse owner;
		public TunerFrequency(TunerInfoResponse owner) {
		super();
		this.owner = owner;
	}
    @Override
	public final boolean equals(Object another) {
		// The leading "" keeps major and minor as text. Major 87 and minor 5 give "875" rather
		// than the sum 92.
		return another != null && another instanceof TunerFrequency && ("" + major + minor + this.enabled + this.label).equals("" + ((TunerFrequency) another).major + ((TunerFrequency) another).minor + ((TunerFrequency) another).enabled + ((TunerFrequency) another).label);
	}

}

package com.dalratix.av.avcontroller.model;

public final class TunerFrequency {
	
	public int freq, preset;
	public boolean tuned;
	public String audioMode;
	final TunerInfoResponse owner;
		public TunerFrequency(TunerInfoResponse owner) {
		super();
		this.owner = owner;
	}
    @Override
	public final boolean equals(Object another) {
		// The leading "" keeps freq and preset as text. Major 87 and preset 5 give "875" rather
		// than the sum 92.
		return another != null && another instanceof TunerFrequency && ("" + freq + preset + this.tuned + this.audioMode).equals("" + ((TunerFrequency) another).freq + ((TunerFrequency) another).preset + ((TunerFrequency) another).tuned + ((TunerFrequency) another).audioMode);
	}

}

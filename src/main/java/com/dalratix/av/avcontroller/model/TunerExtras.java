/*
 * Extra tuner fields kept by a TunerInfoResponse, which creates one as its dab field and compares
 * it through equals. The constructor stores only the owner, so every other field starts null, zero
 * or false.
 */
package com.dalratix.av.avcontroller.model;

public final class TunerExtras {
    
    public String serviceLabel, status, dls, programType;
    public int tuneAid;
    public boolean dabPlus;
    public int quality;
    public String chLabel;
    public String category;
    public int bitRate;
    public String audioMode;
    public int initialScanProgress;
    public int totalStationNum;
    public boolean offAir;
    public String ensembleLabel;
    public int id;
    public int preset, freq;
    
    final TunerInfoResponse owner;
    
    public TunerExtras(TunerInfoResponse owner) {
        super();
        this.owner = owner;
    }
	@Override
	public final boolean equals(Object another) {
		// Equality joins preset, freq and the other listed fields as text and compares the two
		// strings, and owner is not part of it. The leading "" keeps the ints as text, so preset 3
		// and freq 5 give "35" rather than 8, and a null label reads as null.
		return another != null && another instanceof TunerExtras && ("" + preset + freq + audioMode + initialScanProgress + category + ensembleLabel + bitRate + id + totalStationNum + offAir + dabPlus + chLabel + serviceLabel + dls + programType + status + quality + tuneAid).equals("" + ((TunerExtras) another).preset + ((TunerExtras) another).freq + ((TunerExtras) another).audioMode + ((TunerExtras) another).initialScanProgress + ((TunerExtras) another).category + ((TunerExtras) another).ensembleLabel + ((TunerExtras) another).bitRate + ((TunerExtras) another).id + ((TunerExtras) another).totalStationNum + ((TunerExtras) another).offAir + ((TunerExtras) another).dabPlus + ((TunerExtras) another).chLabel + ((TunerExtras) another).serviceLabel + ((TunerExtras) another).dls + ((TunerExtras) another).programType + ((TunerExtras) another).status + ((TunerExtras) another).quality + ((TunerExtras) another).tuneAid);
	}
}

package com.dalratix.av.avcontroller.model;

public final class TunerPresetEntry {
    
    public String name, label;
    public int band, index;
    final TunerPresetList owner;
    
    /**
     * Takes index before band, and stores value in label.
     */
    public TunerPresetEntry(TunerPresetList owner, String name, int index, int band, String value) {
        this.owner = owner;
        this.index = index;
        this.name = name;
        this.band = band;
        this.label = value;
    }

}

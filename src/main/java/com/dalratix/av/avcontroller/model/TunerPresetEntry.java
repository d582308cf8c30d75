/*
 * One preset row in a TunerPresetList, holding band, number, hdProgram and text, plus the list
 * that owns it.
 */
package com.dalratix.av.avcontroller.model;

public final class TunerPresetEntry {
    
    public String band, text;
    public int hdProgram, number;
    /**
     * owner is final, so an entry stays with the list that made it.
     */
    final TunerPresetList owner;
    
    /**
     * Takes number before hdProgram, and stores value in text.
     */
    public TunerPresetEntry(TunerPresetList owner, String band, int number, int hdProgram, String value) {
        this.owner = owner;
        this.number = number;
        this.band = band;
        this.hdProgram = hdProgram;
        this.text = value;
    }

}

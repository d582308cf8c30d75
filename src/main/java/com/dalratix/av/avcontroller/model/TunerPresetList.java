/*
 * Holds preset rows and a funcs list, both made empty by the constructor.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerPresetList extends BaseModel {
    
    public List presetInfo;
    public List funcs;
    
    public TunerPresetList() {
        presetInfo = new ArrayList();
        funcs = new ArrayList();
    
    }
    
    // The value argument is stored as the entry's text.
    public final void addPreset(String name, int index, int band, String value) {
        // name goes to the entry's band, index to number and band to hdProgram.
        presetInfo.add(new TunerPresetEntry(this, name, index, band, value));
    }
}

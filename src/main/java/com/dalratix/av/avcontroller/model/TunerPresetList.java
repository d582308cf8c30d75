package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerPresetList extends BaseModel {
    
    public List entries;
    public List extras;
    
    public TunerPresetList() {
        entries = new ArrayList();
        extras = new ArrayList();
    
    }
    
    // The value argument is stored as the entry's label.
    public final void addEntry(String name, int index, int band, String value) {
        entries.add(new TunerPresetEntry(this, name, index, band, value));
    }
}

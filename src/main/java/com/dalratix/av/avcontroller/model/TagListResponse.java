package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TagListResponse extends BaseModel {
    
    public List zoneList;
    public List inputList;
    
    
    public TagListResponse() {
        this.zoneList = new ArrayList();
        this.inputList = new ArrayList();
        
    }
    
    // Returns the tag of the first zone entry with id main, or 0 when there is none. Ids must be
    // non-null.
    public final int getMainValue() {
        for(int i=0; i<zoneList.size(); ++i) {
            if(((TagEntry) zoneList.get(i)).id.equals("main")) {
                return ((TagEntry) zoneList.get(i)).tag;
            }
        }
        return 0;
    }
    
    public final void removeFromPending(String id) {
        for(int i=0; i<inputList.size(); ++i) {
            if(((TagEntry) inputList.get(i)).id.equals(id)) {
                inputList.remove(i);
                --i;
            }
        }
    }
    
    // The last argument is stored in the entry's defaultTag field.
    public final void addZoneTag(String id, int tag, int repeat) {
        zoneList.add(new TagEntry(this, id, tag, repeat));
    }
    // input_list entries use the same layout as zone_list, with repeat stored as defaultTag.
    public final void addInputTag(String id, int tag, int repeat) {
        inputList.add(new TagEntry(this, id, tag, repeat));
    }
}

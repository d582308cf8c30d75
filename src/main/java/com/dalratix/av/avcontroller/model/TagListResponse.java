package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TagListResponse extends BaseModel {
    
    public List tags;
    public List pending;
    
    
    public TagListResponse() {
        this.tags = new ArrayList();
        this.pending = new ArrayList();
        
    }
    
    // Returns the value of the first tag named main, or 0 when there is none. Tag names must be
    // non-null.
    public final int getMainValue() {
        for(int i=0; i<tags.size(); ++i) {
            if(((TagEntry) tags.get(i)).name.equals("main")) {
                return ((TagEntry) tags.get(i)).value;
            }
        }
        return 0;
    }
    
    public final void removeFromPending(String name) {
        for(int i=0; i<pending.size(); ++i) {
            if(((TagEntry) pending.get(i)).name.equals(name)) {
                pending.remove(i);
            }
        }
    }
    
    // The last argument is stored in the entry's extra field.
    public final void addTag(String name, int value, int repeat) {
        tags.add(new TagEntry(this, name, value, repeat));
    }
    // Pending entries use the same layout as tags, with repeat stored as extra.
    public final void addPending(String name, int value, int repeat) {
        pending.add(new TagEntry(this, name, value, repeat));
    }
}

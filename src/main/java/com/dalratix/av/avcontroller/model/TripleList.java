package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class TripleList extends BaseModel  {
    public List recentInfo = new ArrayList();

    /**
     * Entries added here get playCount and attribute of 0.
     */
    public final void addTriple(String name, String value, String hint) { recentInfo.add(new TripleEntry(this, name, value, hint)); }
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class PairList extends BaseModel {
    public List pairs = new ArrayList();
    public List extras = new ArrayList();

    /**
     * Entries built here keep order at 0. Duplicate names are kept.
     */
    public final void addPair(String name, String value) { pairs.add(new PairEntry(this, name, value)); }
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class PairList extends BaseModel {
    public List presetInfo = new ArrayList();
    public List funcList = new ArrayList();

    /**
     * Entries built here keep attribute at 0. Duplicate inputs are kept.
     */
    public final void addPair(String name, String value) { presetInfo.add(new PairEntry(this, name, value)); }
}

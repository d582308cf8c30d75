package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class TripleList extends BaseModel  {
    public List triples = new ArrayList();

    /**
     * Entries added here get min and max of 0.
     */
    public final void addTriple(String name, String value, String hint) { triples.add(new TripleEntry(this, name, value, hint)); }
}

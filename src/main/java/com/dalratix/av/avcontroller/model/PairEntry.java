package com.dalratix.av.avcontroller.model;

public final class PairEntry {
    final PairList parent; public String name; public String value; public int order;

    /**
     * This form leaves order at 0, and only the four-argument form sets it.
     */
    public PairEntry(PairList owner, String n, String v) {
        super(); parent = owner; name = n; value = v;
    }

    public PairEntry(PairList owner, String n, String v, int o) {
        super(); parent = owner; name = n; value = v; order = o;
    }
}

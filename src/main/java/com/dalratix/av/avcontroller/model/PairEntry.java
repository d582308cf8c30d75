package com.dalratix.av.avcontroller.model;

public final class PairEntry {
    final PairList parent; public String input; public String text; public int attribute;

    /**
     * This form leaves attribute at 0, and only the four-argument form sets it.
     */
    public PairEntry(PairList owner, String n, String v) {
        super(); parent = owner; input = n; text = v;
    }

    public PairEntry(PairList owner, String n, String v, int o) {
        super(); parent = owner; input = n; text = v; attribute = o;
    }
}

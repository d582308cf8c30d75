package com.dalratix.av.avcontroller.model;

public final class TripleEntry {
    final TripleList parent; public String name; public String value; public String hint; public int min; public int max;

    public TripleEntry(TripleList owner, String n, String v, String h) {
        // max is not set here and keeps its default 0. The six-argument form sets min from o and
        // max from l.
        super(); parent = owner; name = n; value = v; min = 0; hint = h;
    }

    public TripleEntry(TripleList owner, String n, String v, String h,int o,int l) {
        super(); parent = owner; name = n; value = v; min = o; max = l; hint = h;
    }
}

package com.dalratix.av.avcontroller.model;

public final class TripleEntry {
    final TripleList parent; public String input; public String text; public String albumartUrl; public int playCount; public int attribute;

    public TripleEntry(TripleList owner, String n, String v, String h) {
        // attribute is not set here and keeps its default 0. The six-argument form sets playCount from o and
        // attribute from l.
        super(); parent = owner; input = n; text = v; playCount = 0; albumartUrl = h;
    }

    public TripleEntry(TripleList owner, String n, String v, String h,int o,int l) {
        super(); parent = owner; input = n; text = v; playCount = o; attribute = l; albumartUrl = h;
    }
}

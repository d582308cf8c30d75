package com.dalratix.av.avcontroller.model;

public final class MenuItem2 {
    final MenuTree parent;
    public String label;
    public String code;
    public String value;
    public String hint;

    /**
     * Parent is fixed at construction. The other fields are stored as passed, null included.
     */
    public MenuItem2(MenuTree owner, String l, String c, String v, String h) {
        super();
        parent = owner;
        label = l; code = c; value = v; hint = h;
    }
}

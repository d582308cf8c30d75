package com.dalratix.av.avcontroller.model;

public final class Item {
    final ItemList parent; public String name; public boolean selected; public String label; public String value; public String hint; public int order;

    /**
     * order is stored as given. ItemList keeps its items in insertion order regardless.
     */
    public Item(ItemList owner, String n, boolean s, String l, String v, String h, int o) {
        super(); parent = owner; name = n; selected = s; label = l; value = v; hint = h; order = o;
    }
}

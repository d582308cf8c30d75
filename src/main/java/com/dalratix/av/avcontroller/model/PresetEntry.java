/*
 * A four-string entry (label, code, value, hint) tied to the PresetInfo it belongs to. The
 * constructor stores each argument unchanged, nulls included.
 */
package com.dalratix.av.avcontroller.model;

public final class PresetEntry {
    final PresetInfo parent;
    public String label;
    public String code;
    public String value;
    public String hint;

    public PresetEntry(PresetInfo owner, String l, String c, String v, String h) {
        super();
        parent = owner;
        label = l;
        code = c;
        value = v;
        hint = h;
    }
}

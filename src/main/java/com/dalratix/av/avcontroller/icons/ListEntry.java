/*
 * Plain serializable record of four strings, built by EntryList together with a reference to that
 * list. Its accessors only store and return the fields, so EntryList's getters pass on null for
 * any value stored as null.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

final class ListEntry implements Serializable {
    private String name;
    private String value;
    private String extra;
    private String id;
    final EntryList owner;

    ListEntry(EntryList owner) {
        this.owner = owner;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}

/*
 * A value and int attribute pair that keeps a reference to its ContainerInfo, as built by
 * Section.addEntry.
 */
package com.dalratix.av.avcontroller.model;

public final class SectionEntry {
    final ContainerInfo parent;
    public String value;
    public int attribute;

    public SectionEntry(ContainerInfo owner, String n, int v) {
        super();
        parent = owner;
        value = n;
        attribute = v;
    }
}

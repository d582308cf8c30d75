package com.dalratix.av.avcontroller.model;

/**
 * Points to the ContainerInfo, so an entry cannot reach the Section that holds it.
 */
public final class SectionEntry {
    final ContainerInfo parent;
    public String name;
    public int value;

    public SectionEntry(ContainerInfo owner, String n, int v) {
        super();
        parent = owner;
        name = n;
        value = v;
    }
}

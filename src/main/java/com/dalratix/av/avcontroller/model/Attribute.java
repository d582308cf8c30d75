package com.dalratix.av.avcontroller.model;

/**
 * One name/value entry of a Session. Both fields feed Session equality, and the name is also used
 * for removal.
 */
public final class Attribute {
    final Session owner;
    public String name;
    public String value;

    public Attribute(Session owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }
}

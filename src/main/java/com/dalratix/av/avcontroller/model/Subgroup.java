package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * members ends up as the caller's list itself, so later changes to that list show here.
 */
public final class Subgroup {
    final Session owner;
    public String name;
    public List members;

    public Subgroup(Session owner, String name, List members) {
        this.owner = owner;
        this.members = new ArrayList();
        this.name = name;
        this.members = members;
    }
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * reasons ends up as the caller's list itself, so later changes to that list show here.
 */
public final class Subgroup {
    final Session owner;
    public String role;
    public List reasons;

    public Subgroup(Session owner, String role, List reasons) {
        this.owner = owner;
        this.reasons = new ArrayList();
        this.role = role;
        this.reasons = reasons;
    }
}

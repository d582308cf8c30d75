package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class MenuSection {
    final MenuTree parent;
    public String label;
    public List values = new ArrayList();

    public MenuSection(MenuTree owner, String l, List v) {
        super();
        parent = owner;
        // Stores the passed list itself, not a copy. A null list makes MenuTree.computeKey throw.
        label = l; values = v;
    }
}

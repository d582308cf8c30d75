/*
 * One build_disable entry of a MenuTree. The constructor replaces the default empty reasons list
 * with whatever list it receives, null included.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class MenuSection {
    final MenuTree parent;
    public String role;
    public List reasons = new ArrayList();

    public MenuSection(MenuTree owner, String l, List v) {
        super();
        parent = owner;
        role = l; reasons = v;
    }
}

/*
 * A named value with a list of SectionEntry items. addEntry appends in call order and gives each
 * entry this section's ContainerInfo owner, not the section itself.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class Section {
    final ContainerInfo parent;
    public String value; public List valueList;

    public Section(ContainerInfo owner,String n) {
        super();
        parent = owner;
        valueList = new ArrayList();
        value = n;
    }

    public final void addEntry(String n,int v){
        valueList.add(new SectionEntry(parent, n, v));
    }
}

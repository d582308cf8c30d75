package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList extends BaseModel {
    public List items = new ArrayList();

    /**
     * Returns the first item whose id matches, or null. A null name throws NullPointerException
     * unless items is empty.
     */
    public final Item findItem(String name) {
        for (Item item : (List<Item>) items) {
            if (name.equals(item.id)) {
                return item;
            }
        }
        return null;
    }

    public final void addItem(String name, boolean selected, String label, String value, String hint, int order) {
        items.add(new Item(this, name, selected, label, value, hint, order));
    }
}

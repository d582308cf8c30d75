/*
 * Ordered, serializable list of entries, each with a name, value, id and extra string held in a
 * ListEntry. Entries are appended, replaced in place by index, removed by name, and read back by
 * index. An index at or beyond the end reads as an empty string.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;
import java.util.ArrayList;

public final class EntryList implements Serializable {
    private ArrayList entries = new ArrayList();

    public final int getCount() {
        return this.entries.size();
    }

    public final String getName(int index) {
        // An index at or past the size gives "". A negative index passes this check, and the list
        // call then throws.
        return this.entries.size() > index ? ((ListEntry) this.entries.get(index)).getName() : "";
    }

    /**
     * Replaces only an existing slot with a new entry. An index at or past the end is ignored, so
     * this method never grows the list.
     */
    public final void setEntry(int index, String name, String value, String id, String extra) {
        if (this.entries.size() > index) {
            ListEntry listEntry = new ListEntry(this);
            listEntry.setName(name);
            listEntry.setValue(value);
            listEntry.setId(id);
            listEntry.setExtra(extra);
            this.entries.remove(index);
            this.entries.add(index, listEntry);
        }
    }

    /**
     * Removes only the first entry whose name equals the given one. A null name or no match leaves
     * the list unchanged.
     */
    public final void removeEntry(String name) {
        if (name != null) {
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 < this.entries.size()) {
                    if (name.equals(((ListEntry) this.entries.get(i2)).getName())) {
                        this.entries.remove(i2);
                        return;
                    }
                    i = i2 + 1;
                } else {
                    return;
                }
            }
        }
    }

    public final void addEntry(String name, String value, String id, String extra) {
        ListEntry entry = new ListEntry(this);
        entry.setName(name);
        entry.setValue(value);
        entry.setId(id);
        entry.setExtra(extra);
        this.entries.add(entry);
    }

    public final String getId(int index) {
        return this.entries.size() > index ? ((ListEntry) this.entries.get(index)).getId() : "";
    }

    public final String getExtra(int index) {
        return this.entries.size() > index ? ((ListEntry) this.entries.get(index)).getExtra() : "";
    }

    public final String getValue(int index) {
        return this.entries.size() > index ? ((ListEntry) this.entries.get(index)).getValue() : "";
    }
}

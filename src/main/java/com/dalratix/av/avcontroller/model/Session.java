package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled collection of name/value entries and groups with a MenuTree, which the constructor
 * creates.
 */
public final class Session extends BaseModel {
    public boolean shared;
    public String description;
    public String title;
    public String subtitle;
    public String author;
    public String date;
    public boolean changed;
    public boolean initialized;
    public List entries;
    public List groups;
    public MenuTree meta;

    /**
     * initialized starts true, while changed starts false.
     */
    public Session() {
        this.initialized = true;
        this.entries = new ArrayList();
        this.groups = new ArrayList();
        this.changed = false;
        this.meta = new MenuTree();
    }

    /**
     * Removes only the first entry with this name, and leaves the list unchanged when nothing
     * matches. Stored names must be non-null, because equals is called on them.
     */
    public final void removeEntry(String name) {
        int i = 0;
        while (i < this.entries.size()) {
            if (((Attribute) this.entries.get(i)).name.equals(name)) {
                this.entries.remove(i);
                return;
            }
            i++;
        }
    }

    public final void addEntry(String name, String value) {
        this.entries.add(new Attribute(this, name, value));
    }

    /**
     * Equal when title, author, date, shared, each entry's name and value in list order, each
     * group's name and member count, and meta.computeKey() all match. description, subtitle and
     * the two state flags are not compared. meta must be non-null on both sides.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof Session)) {
            return false;
        }
        Session that = (Session) other;
        String thisKey = this.title + this.author + this.date + this.shared;
        for (Attribute entry : (List<Attribute>) this.entries) {
            thisKey = thisKey + entry.name + entry.value;
        }
        for (Subgroup group : (List<Subgroup>) this.groups) {
            thisKey = thisKey + group.name + group.members.size();
        }
        String fullThisKey = thisKey + this.meta.computeKey();
        String thatKey = that.title + that.author + that.date + that.shared;
        for (Attribute entry2 : (List<Attribute>) that.entries) {
            thatKey = thatKey + entry2.name + entry2.value;
        }
        for (Subgroup group2 : (List<Subgroup>) that.groups) {
            thatKey = thatKey + group2.name + group2.members.size();
        }
        return fullThisKey.equals(thatKey + that.meta.computeKey());
    }
}

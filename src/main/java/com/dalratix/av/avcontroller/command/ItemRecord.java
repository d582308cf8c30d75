/*
 * Builds up one record's fields as values arrive keyed by numeric code, then reports whether
 * enough has been collected. setByCode sends each value to one field and converts some on the way;
 * four check methods test different sets of fields; clear sets every field back to null so the
 * object can be reused for the next record.
 */
package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;

public final class ItemRecord {
    private String description;
    private Integer rank;
    private String name;
    private String label;
    private String extra;
    private ArrayList children;

    public ItemRecord() {
        rank = null;
        name = null;
        label = null;
        children = null;
        description = null;
        extra = null;
    }

    public ItemRecord(final Integer rank, final String name, final String label, final ArrayList children, final String description, final String extra) {
        this.rank = rank;
        this.name = name;
        this.label = label;
        this.children = children;
        this.description = description;
        this.extra = extra;
    }

    /**
     * The copy shares the children list with this record, so a child added through either one
     * shows up in both. clear on one only drops that record's own reference.
     */
    public final ItemRecord copy() {
        return new ItemRecord(rank, name, label, children, description, extra);
    }

    // the code selects which field receives the value
    public final void setByCode(int code, final Object value) {
        switch (code) {
            // Code 595591249 sets rank. Any value that is not an Integer, including null, stores
            // null instead of throwing.
            case 595591249:
                if (value == null) {
                    rank = null;
                    return;
                } else if (!(value instanceof Integer)) {
                    rank = null;
                    return;
                } else {
                    rank = (Integer) value;
                    return;
                }

            case 595591235: {
                if (value == null) {
                    // A missing name becomes "0", so afterwards the null checks in the status
                    // methods count the name as present.
                    name = "0";
                    return;
                } else {
                    // The value must be a String holding a decimal integer, or ClassCastException
                    // or NumberFormatException escapes.
                    Integer nameValue = new Integer((String) value);

                    int x = nameValue;
                    // The stored name is one less than the given number: "5" becomes "4", "0"
                    // becomes "-1", and "-2147483648" wraps around to "2147483647".
                    this.name = Integer.valueOf(x - 1).toString();
                    return;
                }
            }
            case 595591236: {
                if (value == null) {
                    // A null label, like a null extra, becomes the empty string rather than null.
                    label = "";
                    return;
                } else {
                    label = (String) value;
                    return;
                }
            }
            case 595591237: {
                if (value == null) {
                    description = "0";
                    return;
                } else {
                    Integer y = new Integer((String) value);
                    int x1 = y;
                    // Description is decremented the same way as name, so "12" is stored as "11".
                    description = Integer.valueOf(x1 - 1).toString();
                    return;
                }
            }
            case 595591238: {
                if (value == null) {
                    extra = "";
                    return;
                } else {
                    extra = (String) value;
                    return;
                }
            }
            case 595591239: {
                // The list is created on the first child. The value must be a ValueHolder or the
                // cast throws; a null value passes the cast and is added as an element.
                if (children == null) {
                    children = new ArrayList();
                }

                children.add((ValueHolder) value);
                return;
            }

            // Unknown codes are ignored and leave every field unchanged.
            default:
                return;
        }

    }

    public final void clear() {
        rank = null;
        name = null;
        label = null;
        children = null;
        description = null;
        extra = null;
    }

    public final Integer getRank() {
        return rank;
    }

    public final String getName() {
        return name;
    }

    public final String getLabel() {
        return label;
    }

    public final ArrayList getChildren() {
        return children;
    }

    public final String getDescription() {
        return description;
    }

    public final String getExtra() {
        return extra;
    }

    /**
     * Requires the four text fields and exactly eight children, but ignores rank; seven or nine
     * children both give false.
     */
    public final boolean isComplete() {
        if (name == null || label == null || description == null || extra == null) {
            return false;
        }
        if (children == null) {
            return false;
        }
        return children.size() == 8;
    }

    /**
     * Neither this method nor hasRankAndFields looks at children.
     */
    public final boolean hasBasicFields() {
        return name != null && label != null && description != null && extra != null;
    }

    /**
     * Same test as isComplete, plus a non-null rank.
     */
    public final boolean isFullyLoaded() {
        if (name == null || label == null || description == null || extra == null || children == null) {
            return false;
        }
        if (rank == null) {
            return false;
        }
        return children.size() == 8;
    }

    public final boolean hasRankAndFields() {
        return name != null && label != null && description != null && extra != null && rank != null;
    }
}

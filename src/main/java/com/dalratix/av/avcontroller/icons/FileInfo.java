/*
 * Serializable holder of file attributes kept as strings. init fills every field, using the path
 * as the name and "RW" as access, and each shown getter returns an empty string for a field that
 * is still null.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

public final class FileInfo implements Serializable {
    private String parent = null;
    private String path = null;
    private String name = null;
    private String access = null;
    private String kind = null;
    private String size = null;
    private String modified = null;
    private String owner = null;

    public final String getPath() {
        if (this.path == null) {
            return "";
        }
        return this.path;
    }

    /**
     * The name is the whole path, not its last segment, and every field except path, name and
     * access becomes an empty string.
     */
    public final void init(String filePath) {
        this.parent = "";
        this.path = filePath;
        this.name = filePath;
        this.access = "RW";
        this.kind = "";
        this.size = "";
        this.modified = "";
        this.owner = "";
    }

    public final String getName() {
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    public final void setParent(String parent) {
        this.parent = parent;
    }

    public final String getAccess() {
        if (this.access == null) {
            return "";
        }
        return this.access;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getKind() {
        if (this.kind == null) {
            return "";
        }
        return this.kind;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getModified() {
        if (this.modified == null) {
            return "";
        }
        return this.modified;
    }

    public final void setAccess(String access) {
        this.access = access;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final void setModified(String modified) {
        this.modified = modified;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }
}

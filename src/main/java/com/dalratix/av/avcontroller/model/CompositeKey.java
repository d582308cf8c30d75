package com.dalratix.av.avcontroller.model;

/**
 * secure starts false and the four strings start null.
 */
public final class CompositeKey extends BaseModel {
    public boolean secure;
    public String name;
    public String host;
    public String port;
    public String path;

    public CompositeKey() {
        this.secure = false;
    }

    /**
     * Equal when secure, name, host, port and path each match field by field. A null field
     * takes part as the text "null".
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof CompositeKey)) {
            return false;
        }
        CompositeKey that = (CompositeKey) other;
        return this.secure == that.secure
                && String.valueOf(this.name).equals(String.valueOf(that.name))
                && String.valueOf(this.host).equals(String.valueOf(that.host))
                && String.valueOf(this.port).equals(String.valueOf(that.port))
                && String.valueOf(this.path).equals(String.valueOf(that.path));
    }
}

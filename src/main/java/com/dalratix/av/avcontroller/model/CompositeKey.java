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
     * Equal when secure, name, host, port and path match as one concatenated string. A null field
     * takes part as the text "null".
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof CompositeKey)) {
            return false;
        }
        CompositeKey that = (CompositeKey) other;
        String thisKey = this.secure + this.name + this.host + this.port + this.path;
        String thatKey = that.secure + that.name + that.host + that.port + that.path;
        return thisKey.equals(thatKey);
    }
}

package com.dalratix.av.avcontroller.model;

public final class Flags extends BaseModel {
    /**
     * Both start false until set.
     */
    public boolean enabled = false; public boolean visible = false;

    public Flags() {
        super();
    }
}

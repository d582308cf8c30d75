package com.dalratix.av.avcontroller.model;

/**
 * All three flags start false and all three texts start null until they are assigned.
 */
public final class Options extends BaseModel {
    public boolean visible;
    public boolean active;
    public boolean pinned;
    public String title;
    public String subtitle;
    public String footer;

    public Options() {
        this.visible = false;
        this.active = false;
        this.pinned = false;
        this.title = null;
        this.subtitle = null;
        this.footer = null;
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * Has no constructor, so its fields start at Java defaults: false, 0 or null.
 */
public final class Settings extends BaseModel {
    public boolean enabled;
    public String label;
    public boolean visible;
    public int width;
    public int height;
    public int depth;
    public String mode;
    public boolean locked;
    public TimerResponse binding;
}

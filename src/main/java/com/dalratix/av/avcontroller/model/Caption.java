package com.dalratix.av.avcontroller.model;

/**
 * text stays null until it is assigned, so readers must allow for null.
 */
public final class Caption extends BaseModel {
    public String text;

    public Caption() {
        this.text = null;
    }
}

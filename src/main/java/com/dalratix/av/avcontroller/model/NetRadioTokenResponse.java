package com.dalratix.av.avcontroller.model;

/**
 * token stays null until it is assigned, so readers must allow for null.
 */
public final class NetRadioTokenResponse extends BaseModel {
    public String token;

    public NetRadioTokenResponse() {
        this.token = null;
    }
}

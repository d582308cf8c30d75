package com.dalratix.av.avcontroller.model;

/**
 * Cloud account reply: status, result and userid strings.
 */
public final class AccountResultResponse extends BaseModel {
    public String status;
    public String result;
    public String userId;
}

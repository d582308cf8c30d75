package com.dalratix.av.avcontroller.model;

/**
 * Cloud user-info reply: status and the first data entry's user fields.
 */
public final class UserInfoResponse extends BaseModel {
    public String status;
    public String userId;
    public String email;
    public String created;
    public String emailVerified;
    public String hasInitiative;
    public String canEmail;
}

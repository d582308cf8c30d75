/*
 * Carries token, user and expiry text, each null until assigned.
 */
package com.dalratix.av.avcontroller.model;

public final class LoginResponse extends BaseModel {
	
    public String token;
	public String user;
	public String expiry;

}

package com.dalratix.av.avcontroller.model;

/**
 * Name and password start null, and type starts at zero.
 */
public final class CreateAccountInfo extends BaseModel {
	public String name = null;
	public String password = null;
	public int type = 0;
}

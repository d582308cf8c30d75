package com.dalratix.av.avcontroller.model;

/**
 * Name and code start null, and index starts at zero.
 */
public final class CreateAccountInfo extends BaseModel {
	public String url = null;
	public String code = null;
	public int index = 0;
}

package com.dalratix.av.avcontroller.model;

/**
 * Status and expiry start at zero; the token starts null.
 */
public final class SpotifyResponse extends BaseModel {
	
	public int status = 0;
	public String token = null;
	public int expires = 0;
    
}

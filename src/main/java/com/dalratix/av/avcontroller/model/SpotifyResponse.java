package com.dalratix.av.avcontroller.model;

/**
 * Status and expiry start at zero; the statusString starts null.
 */
public final class SpotifyResponse extends BaseModel {
	
	public int status = 0;
	public String statusString = null;
	public int spotifyError = 0;
    
}

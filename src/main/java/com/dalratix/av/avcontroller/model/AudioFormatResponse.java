package com.dalratix.av.avcontroller.model;

/**
 * Rate starts at zero; codec and format start null until set.
 */
public final class AudioFormatResponse extends BaseModel {
	
    public int rate = 0;
	public String codec = null;
	public String format = null;
		
}

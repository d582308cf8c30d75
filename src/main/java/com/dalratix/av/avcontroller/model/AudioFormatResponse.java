package com.dalratix.av.avcontroller.model;

/**
 * Rate starts at zero; fs and format start null until set.
 */
public final class AudioFormatResponse extends BaseModel {
	
    public int error = 0;
	public String fs = null;
	public String format = null;
		
}

package com.dalratix.av.avcontroller.model;

/**
 * Progress starts at zero, with ypaoSetting and ypaoVolume both false.
 */
public final class YpaoResponse extends BaseModel {
    
    public String ypaoStatus = null;
    public boolean ypaoSetting = false;
    public boolean ypaoVolume = false;
    public String ypaoSpeakerUnit = null;
    public int disableFlags = 0;
    
}

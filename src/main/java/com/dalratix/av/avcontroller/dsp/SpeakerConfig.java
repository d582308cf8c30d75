/*
 * Holds the Cinema DSP info string and seven speaker descriptions as plain strings. The
 * constructor fills them with placeholder defaults, setters overwrite single fields, and the has*
 * checks test a field against those placeholder strings.
 */
package com.dalratix.av.avcontroller.dsp;

import java.io.Serializable;

/**
 * SpeakerConfig holds the Cinema DSP info and the speaker types
 * parsed from a speaker configuration response.
 */
public final class SpeakerConfig implements Serializable {
    
    /**
     * These null initializers are always replaced by the constructor, so an instance holds null
     * only after a setter is given null.
     */
    private String cinemaDspInfo = null;
    private String frontType = null;
    private String centerType = null;
    private String surType = null;
    private String surBackType = null;
    private String frontPresence = null;
    private String rearPresence = null;
    
    /**
     * Create a new object with the default values.
     */
    public SpeakerConfig() {
         this.cinemaDspInfo = "0.0.0";
         this.frontType = "Unavailable";
         this.centerType = "Unavailable";
         this.surType = "Unavailable";
         this.surBackType = "Unavailable";
         this.frontPresence = "Unavailable";
         this.rearPresence = "Unavailable";
    }
    
    /**
     * Sets the "small" values to the speaker configuration object.
     */
    public void useSmallDefaults() {
         // Overwrites every field, including values already set through the setters.
         this.cinemaDspInfo = "1.20.1";
         this.frontType = "Small";
         this.centerType = "Small";
         this.surType = "Small";
         this.surBackType = "Small x2";
         this.frontPresence = "Small";
         this.rearPresence = "Small";
    }
    
    public void setFrontType(String type) {
        this.frontType = type;
    }
    
    public String getCinemaDspInfo() {
        return cinemaDspInfo;
    }
    
    public void setCenterType(String type) {
        this.centerType = type;
    }
    
    public void setSurBackType(String type) {
        this.surBackType = type;
    }
    
    public boolean hasFrontPresence() {
        // "None" also counts as absent here; a null set through the setter counts as present,
        // since equals on a constant with null is false.
        return !"Unavailable".equals(frontPresence) && !"None".equals(frontPresence);
    }
    
    public void setSurType(String type) {
        this.surType = type;
    }
    
    public boolean hasSurType() {
        // Only the "Unavailable" placeholder counts as absent; any other value, even "None",
        // returns true.
        return !"Unavailable".equals(surType);
    }
    
    public void setFrontPresence(String type) {
        this.frontPresence = type;
    }
    
    public boolean hasSurBackType() {
        return !"Unavailable".equals(surBackType);
    }
    
    public void setRearPresence(String type) {
        this.rearPresence = type;
    }
    
    public void setCinemaDspInfo(String info) {
        this.cinemaDspInfo = info;
    }
}

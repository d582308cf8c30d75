package com.dalratix.av.avcontroller.model;

/**
 * Setup result with one channel entry per speaker yspPosition. Reference fields start null, and
 * primitive fields start at zero or false until assigned.
 */
public final class SpeakerSetupResponse extends BaseModel {
    
    public boolean subwooferEnable;
    public String frontSize;
    public String centerSize;
    public int attribute;
    public String surroundSize;
    public String surroundBackSize;
    public int targetAngle;
    public int crossover;
    
    public boolean equalizer;
    
    public YspPosition yspPosition;
    
    public SpeakerChannel frontL;
    public SpeakerChannel frontR;
    public SpeakerChannel center;
    public SpeakerChannel surrL;
    public SpeakerChannel surrR;
    public SpeakerChannel surrBackL;
    public SpeakerChannel surrBackR;
    public SpeakerChannel swfr;
    public SpeakerChannel frontPresL;
    public SpeakerChannel frontPresR;
    public SpeakerChannel heightL;
    public SpeakerChannel heightR;
    public SpeakerChannel rearPresL;
    public SpeakerChannel rearPresR;
    public SpeakerChannel swfr1;
    public SpeakerChannel swfr2;
    
}

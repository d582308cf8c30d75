package com.dalratix.av.avcontroller.model;

/**
 * Setup result with one channel entry per speaker position. Reference fields start null, and
 * primitive fields start at zero or false until assigned.
 */
public final class SpeakerSetupResponse extends BaseModel {
    
    public boolean enabled;
    public String status;
    public String message;
    public int channelCount;
    public String name;
    public String detail;
    public int type;
    public int phase;
    
    public boolean calibrated;
    
    public YspPosition position;
    
    public SpeakerChannel frontLeft;
    public SpeakerChannel frontRight;
    public SpeakerChannel center;
    public SpeakerChannel surroundLeft;
    public SpeakerChannel surroundRight;
    public SpeakerChannel surroundBackLeft;
    public SpeakerChannel surroundBackRight;
    public SpeakerChannel subwoofer;
    public SpeakerChannel frontWideLeft;
    public SpeakerChannel frontWideRight;
    public SpeakerChannel topFrontLeft;
    public SpeakerChannel topFrontRight;
    public SpeakerChannel topMiddleLeft;
    public SpeakerChannel topMiddleRight;
    public SpeakerChannel rearLeft;
    public SpeakerChannel rearRight;
    
}

package com.dalratix.av.avcontroller.model;

/**
 * One alarm timer of the clock/getSettings reply (enable, time, beep, playback_type, resume, preset, snooze).
 */
public final class TimerResponse {
    public boolean enable;
    public String time;
    public boolean beep;
    public String playbackType;
    public String resumeInput;
    public String presetType;
    public int presetNum;
    public String netusbInput;
    public String netusbText;
    public String tunerBand;
    public int tunerNumber;
    public int tunerHdProgram;
    public Boolean snooze;
}

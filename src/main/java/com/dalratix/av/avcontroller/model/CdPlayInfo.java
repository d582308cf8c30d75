package com.dalratix.av.avcontroller.model;

/**
 * Reply of cd/getPlayInfo, fields named after its JSON keys.
 */
public final class CdPlayInfo extends BaseModel {
    public String deviceStatus;
    public String playback;
    public String repeat;
    public String shuffle;
    public int playTime;
    public int totalTime;
    public int discTime;
    public int trackNumber;
    public int totalTracks;
    public String artist;
    public String album;
    public String track;
}

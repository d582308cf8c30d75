package com.dalratix.av.avcontroller.model;

/**
 * One track_info entry of a play-queue or playlist-bank reply.
 */
public final class TrackEntry {
    public String input;
    public String text;
    public String thumbnail;
    public int attribute;

    public TrackEntry(String input, String text, String thumbnail, int attribute) {
        this.input = input;
        this.text = text;
        this.thumbnail = thumbnail;
        this.attribute = attribute;
    }
}

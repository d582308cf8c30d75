package com.dalratix.av.avcontroller.model;

/**
 * The ysp_position block of a speaker-settings reply: mode plus width, length, position and distance.
 */
public final class YspPosition {
    final SpeakerSetupResponse owner;
    public String mode;
    public int width;
    public int length;
    public int position;
    public int distance;

    public YspPosition(SpeakerSetupResponse owner, String mode, int width, int length, int position, int distance) {
        this.owner = owner;
        this.mode = mode;
        this.width = width;
        this.length = length;
        this.position = position;
        this.distance = distance;
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * One channel block of a speaker-settings reply: attribute, level, test_tone, h_angle, v_angle and
 * the optional distance.
 */
public final class SpeakerChannel {
    final SpeakerSetupResponse owner;
    public int attribute;
    public int level;
    public boolean testTone;
    public int hAngle;
    public int vAngle;
    public int distance;

    public SpeakerChannel(SpeakerSetupResponse owner, int attribute, int level, boolean testTone, int hAngle, int vAngle) {
        this.owner = owner;
        this.attribute = attribute;
        this.level = level;
        this.testTone = testTone;
        this.hAngle = hAngle;
        this.vAngle = vAngle;
    }
}

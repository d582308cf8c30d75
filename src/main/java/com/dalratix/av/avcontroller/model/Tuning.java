package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Boxed fields start null, so a zero or false value can be told apart from one that was never set.
 */
public final class Tuning {
    final ZoneConfig owner;
    public Integer volume;
    public String name;
    public int input;
    public boolean mute;
    public Integer bass;
    public String mode;
    public String source;
    public Boolean surround;
    public String language;
    public Integer treble;
    public boolean loudness;
    public boolean pureDirect;
    public String sound;
    public Integer balance;
    public String preset;
    public boolean direct;
    public boolean night;
    public Integer dialog;
    public String format;
    public String codec;
    public boolean enhancer;
    public String effect;
    public String ambient;
    public List channels;
    public boolean equalizerOn;

    /**
     * Primitive fields start at 0 or false, and channels starts as an empty list rather than null.
     */
    public Tuning(ZoneConfig owner) {
        this.owner = owner;
        this.volume = null;
        this.name = null;
        this.input = 0;
        this.mute = false;
        this.bass = null;
        this.mode = null;
        this.source = null;
        this.surround = null;
        this.language = null;
        this.treble = null;
        this.loudness = false;
        this.pureDirect = false;
        this.sound = null;
        this.balance = null;
        this.preset = null;
        this.direct = false;
        this.night = false;
        this.dialog = null;
        this.format = null;
        this.codec = null;
        this.enhancer = false;
        this.effect = null;
        this.ambient = null;
        this.channels = new ArrayList();
        this.equalizerOn = false;
    }
}

/*
 * Partial zone state: the boxed mute, volume, pureDirect, direct and enhancer fields start null,
 * so null can mean not reported, which false or 0 could not express; the three strings also start
 * null.
 */
package com.dalratix.av.avcontroller.model;

/**
 * ZoneConfig.applyTo copies only the fields that are non-null. statusUpdated and signalInfoUpdated are not read
 * there.
 */
public final class ZoneStatus {
    final ZoneConfig owner;
    public String power;
    public String input;
    public String soundProgram;
    /**
     * Plain booleans with no unset state; both start false.
     */
    public boolean statusUpdated;
    public boolean signalInfoUpdated;
    public Boolean mute;
    public Integer volume;
    public Boolean pureDirect;
    public Boolean direct;
    public Boolean enhancer;

    public ZoneStatus(ZoneConfig owner) {
        this.owner = owner;
        this.power = null;
        this.input = null;
        this.soundProgram = null;
        this.mute = null;
        this.volume = null;
        this.pureDirect = null;
        this.direct = null;
        this.enhancer = null;
        this.statusUpdated = false;
        this.signalInfoUpdated = false;
    }
}

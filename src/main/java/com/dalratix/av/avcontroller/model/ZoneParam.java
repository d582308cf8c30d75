package com.dalratix.av.avcontroller.model;

/**
 * One range_step entry (min, max, step) of a features reply, stored under its id.
 */
public final class ZoneParam {
    public int min;
    public int max;
    public int step;

    public ZoneParam(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }
}

/*
 * Collects strings into four lists and ZoneParam ranges into rangeStep. Each add method appends
 * its value to exactly one list, in call order, and keeps duplicates. alarmFadeTypeNum is not set
 * here and starts at 0.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists of funcList, alarmModeList, alarmInputList and alarmPresetList, plus named rangeStep.
 */
public final class Catalog extends BaseModel {
    public int alarmFadeTypeNum;
    public List funcList;
    public HashMap rangeStep;
    public List alarmModeList;
    public List alarmInputList;
    public List alarmPresetList;

    public Catalog() {
        this.funcList = new ArrayList();
        this.rangeStep = new HashMap();
        this.alarmModeList = new ArrayList();
        this.alarmInputList = new ArrayList();
        this.alarmPresetList = new ArrayList();
    }

    public final void addName(String value) {
        this.funcList.add(value);
    }

    /**
     * ZoneParam receives low, high and step in that order, and a repeated key replaces the earlier
     * range.
     */
    public final void addRange(String key, int low, int high, int step) {
        this.rangeStep.put(key, new ZoneParam(low, high, step));
    }

    public final void addSource(String value) {
        this.alarmModeList.add(value);
    }

    public final void addTarget(String value) {
        this.alarmInputList.add(value);
    }

    public final void addExtra(String value) {
        this.alarmPresetList.add(value);
    }
}

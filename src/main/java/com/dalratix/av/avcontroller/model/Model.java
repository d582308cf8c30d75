/*
 * Holds a device's feature description: capability flags, counters, a list of zone entries, an
 * input map, a range table, and nested clock, speaker and tuner objects. The constructor creates
 * every list and map empty, so add and put calls can run straight away. putOption wraps its flags
 * in a FlagSet that points back to this model, and putRange wraps bounds in a ZoneParam.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * zoneNum starts at 1, while the other counters start at 0.
 */
public final class Model extends BaseModel {
    /**
     * The pair flags, clientMax and tuner are not assigned in the constructor, so they keep the
     * Java defaults of false, 0 and null.
     */
    public boolean ccsSupported;
    public boolean bluetoothUpdateCancelable;
    public boolean masterSubwooferPair;
    public boolean slaveSurroundPairLOrR;
    public boolean masterStereoPair;
    public boolean slaveSurroundPairLr;
    public int clientMax;
    public List funcList;
    /**
     * Maps an input key to the FlagSet that putOption built for it.
     */
    public HashMap inputList;
    public List zones;
    public HashMap rangeStep;
    /**
     * ZoneConfig.applyTo loops from 0 up to zoneNum, so with the default of 1 only index 0, the
     * main zone, can receive an override.
     */
    public int zoneNum;
    public int netusbPresetNum;
    /**
     * clock holds a Catalog and starts null, like speakerSettings, so code that reads it must
     * handle the unset case.
     */
    public Catalog clock;
    public SpeakerSettings speakerSettings;
    public List ymapList;
    public List ypaoSpeakerUnitList;
    public List netusbFuncList;
    public int recentInfoNum;
    public int playQueueSize;
    public int mcPlaylistSize;
    public int mcPlaylistNum;
    public String vtunerFver;
    public String netRadioType;
    public boolean masterSurroundPair;
    public boolean slaveSubwooferPair;
    public List pandoraSortOptionList;
    public float distributionVersion;
    public List compatibleClient;
    public List serverZoneList;
    public String webControlUrl;
    public TunerSettingsResponse tuner;

    /**
     * responseCode is reset to 0 on each new model.
     */
    public Model() {
        this.responseCode = 0;
        this.funcList = new ArrayList();
        this.inputList = new HashMap();
        this.zones = new ArrayList();
        this.rangeStep = new HashMap();
        this.zoneNum = 1;
        this.netusbPresetNum = 0;
        this.clock = null;
        this.speakerSettings = null;
        this.ymapList = new ArrayList();
        this.ypaoSpeakerUnitList = new ArrayList();
        this.netusbFuncList = new ArrayList();
        this.recentInfoNum = 0;
        this.playQueueSize = 0;
        this.mcPlaylistSize = 0;
        this.mcPlaylistNum = 0;
        this.vtunerFver = null;
        this.netRadioType = null;
        this.pandoraSortOptionList = new ArrayList();
        this.distributionVersion = 0.0f;
        this.compatibleClient = new ArrayList();
        this.serverZoneList = new ArrayList();
        this.webControlUrl = null;
        this.ccsSupported = false;
        this.bluetoothUpdateCancelable = false;
    }

    /**
     * Entries go into zones, not into serverZoneList.
     */
    public final void addItem(ZoneFeatureResponse entry) {
        this.zones.add(entry);
    }

    public final void putRange(String key, int low, int high, int step) {
        // A repeated key replaces the earlier range, just as in Catalog.addRange.
        this.rangeStep.put(key, new ZoneParam(low, high, step));
    }

    /**
     * The fourth argument is stored as the FlagSet.s accountEnable field. A repeated key replaces the
     * earlier entry.
     */
    public final void putOption(String key, boolean active, boolean locked, boolean visible, String label) {
        this.inputList.put(key, new FlagSet(this, active, locked, visible, label));
    }
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The netusb block of an event, fields named after its JSON keys. Boxed fields start null, so a zero or false value can be told apart from one that was never set.
 */
public final class Tuning {
    final ZoneConfig owner;
    public Integer playError;
    public String playMessage;
    public int multiplePlayErrors;
    public boolean playInfoUpdated;
    public Integer playTime;
    public String ipodMode;
    public String trialStatusInput;
    public Boolean trialStatusEnable;
    public String trialTimeLeftInput;
    public Integer trialTimeLeft;
    public boolean listInfoUpdated;
    public boolean accountUpdated;
    public String presetControlType;
    public Integer presetControlNum;
    public String presetControlResult;
    public boolean presetInfoUpdated;
    public boolean recentInfoUpdated;
    public Integer playQueuePlayingIndex;
    public String playQueueControlType;
    public String playQueueControlResult;
    public boolean playQueueUpdated;
    public String playlistControlType;
    public String playlistControlResult;
    public List playlistListUpdated;
    public boolean playlistNameUpdated;

    /**
     * Primitive fields start at 0 or false, and playlistListUpdated starts as an empty list rather than null.
     */
    public Tuning(ZoneConfig owner) {
        this.owner = owner;
        this.playError = null;
        this.playMessage = null;
        this.multiplePlayErrors = 0;
        this.playInfoUpdated = false;
        this.playTime = null;
        this.ipodMode = null;
        this.trialStatusInput = null;
        this.trialStatusEnable = null;
        this.trialTimeLeftInput = null;
        this.trialTimeLeft = null;
        this.listInfoUpdated = false;
        this.accountUpdated = false;
        this.presetControlType = null;
        this.presetControlNum = null;
        this.presetControlResult = null;
        this.presetInfoUpdated = false;
        this.recentInfoUpdated = false;
        this.playQueuePlayingIndex = null;
        this.playQueueControlType = null;
        this.playQueueControlResult = null;
        this.playQueueUpdated = false;
        this.playlistControlType = null;
        this.playlistControlResult = null;
        this.playlistListUpdated = new ArrayList();
        this.playlistNameUpdated = false;
    }
}

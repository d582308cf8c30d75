package com.dalratix.av.avcontroller.model;

/**
 * One named speaker configuration. Each field holds the settings for one speaker position and
 * stays null when not set.
 */
public final class SpeakerSettings extends BaseModel {
    
    public String name;
    public SpeakerSettingItem front;
    public SpeakerSettingItem center;
    public SpeakerSettingItem surround;
    public SpeakerSettingItem surroundBack;
    public SpeakerSettingItem presence;
    public SpeakerSettingItem frontWide;
    public SpeakerSettingItem frontHeight;
    public SpeakerSettingItem topFront;
    public SpeakerSettingItem topMiddle;
    public SpeakerSettingItem topRear;
    public SpeakerSettingItem rearHeight;
    public SpeakerSettingItem subwoofer;
    public SpeakerSettingItem rearDolby;
    public SpeakerSettingItem frontDolby;
    public SpeakerSettingItem surroundLeft;
    public SpeakerSettingItem surroundRight;
    public SpeakerSettingItem zoneB;
}

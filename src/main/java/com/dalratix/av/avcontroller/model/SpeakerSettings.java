/*
 * Groups one SpeakerSettingItem per speaker position, plus a common entry and a type string, and
 * every item field starts null until assigned.
 */
package com.dalratix.av.avcontroller.model;

public final class SpeakerSettings extends BaseModel {
    
    /**
     * type is plain text, and nothing here checks it against which item fields are set.
     */
    public String type;
    public SpeakerSettingItem frontL;
    public SpeakerSettingItem center;
    public SpeakerSettingItem surrBackL;
    public SpeakerSettingItem surrBackR;
    public SpeakerSettingItem frontPresL;
    public SpeakerSettingItem frontR;
    public SpeakerSettingItem frontPresR;
    public SpeakerSettingItem heightL;
    public SpeakerSettingItem heightR;
    public SpeakerSettingItem swfr1;
    public SpeakerSettingItem rearPresL;
    public SpeakerSettingItem swfr;
    public SpeakerSettingItem rearPresR;
    public SpeakerSettingItem swfr2;
    public SpeakerSettingItem surrL;
    public SpeakerSettingItem surrR;
    public SpeakerSettingItem common;
}

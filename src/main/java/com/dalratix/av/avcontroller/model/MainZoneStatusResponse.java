package com.dalratix.av.avcontroller.model;

/**
 * Main zone status. Every field has a default, and enabled is the only one starting true, so two
 * newly made instances compare equal.
 */
public final class MainZoneStatusResponse extends BaseModel {
    
    public String powerState = null;
    public int volume = 0;
    public int maxVolume = 0;
    public boolean mute = false;
    public String inputName = null;
    public int zoneNumber = 0;
    public String programName = null;
    public int brightness = 0;
    public int contrast = 0;
    public String linkMode = null;
    public String linkGroup = null;
    public boolean surround = false;
    public boolean sound = false;
    public int bass = 0;
    public boolean dsp = false;
    public int sharpness = 0;
    public boolean secure = false;
    public boolean headphone = false;
    public boolean subwoofer = false;
    public boolean pinned = false;
    public int gain = 0;
    public int zoneCount = 0;
    public String url = null;
    public String token = null;
    public String session = null;
    public int tone = 0;
    public int index = 0;
    public int offset = 0;
    public int level = 0;
    public boolean enabled = true;
    
    @Override
	public final boolean equals(Object another) {
        // powerState is a String, so every later field is appended as text rather than added. With
        // powerState "on", volume 30 and maxVolume 161, the string starts "on30161". A null
        // powerState appears as the text null. A new field affects equality only if it is added to
        // both sides here.
        return another != null && another instanceof MainZoneStatusResponse && (powerState + this.volume + this.maxVolume + this.mute + this.bass + this.linkMode + this.linkGroup + this.surround + this.sound + this.dsp + this.secure + this.headphone + this.inputName + this.zoneNumber + this.zoneCount + this.programName + this.brightness + this.contrast + this.sharpness + this.tone + this.level + this.offset + this.subwoofer + this.gain + this.pinned + this.url + this.token + this.session + this.enabled + this.index).equals(((MainZoneStatusResponse) another).powerState + ((MainZoneStatusResponse) another).volume + ((MainZoneStatusResponse) another).maxVolume + ((MainZoneStatusResponse) another).mute + ((MainZoneStatusResponse) another).bass + ((MainZoneStatusResponse) another).linkMode + ((MainZoneStatusResponse) another).linkGroup + ((MainZoneStatusResponse) another).surround + ((MainZoneStatusResponse) another).sound + ((MainZoneStatusResponse) another).dsp + ((MainZoneStatusResponse) another).secure + ((MainZoneStatusResponse) another).headphone + ((MainZoneStatusResponse) another).inputName + ((MainZoneStatusResponse) another).zoneNumber + ((MainZoneStatusResponse) another).zoneCount + ((MainZoneStatusResponse) another).programName + ((MainZoneStatusResponse) another).brightness + ((MainZoneStatusResponse) another).contrast + ((MainZoneStatusResponse) another).sharpness + ((MainZoneStatusResponse) another).tone + ((MainZoneStatusResponse) another).level + ((MainZoneStatusResponse) another).offset + ((MainZoneStatusResponse) another).subwoofer + ((MainZoneStatusResponse) another).gain + ((MainZoneStatusResponse) another).pinned + ((MainZoneStatusResponse) another).url + ((MainZoneStatusResponse) another).token + ((MainZoneStatusResponse) another).session + ((MainZoneStatusResponse) another).enabled + ((MainZoneStatusResponse) another).index);
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * Main zone status. Every field has a default, and distributionEnable is the only one starting true, so two
 * newly made instances compare equal.
 */
public final class MainZoneStatusResponse extends BaseModel {
    
    public String power = null;
    public int volume = 0;
    public int maxVolume = 0;
    public boolean mute = false;
    public String input = null;
    public int sleep = 0;
    public String soundProgram = null;
    public int dialogueLevel = 0;
    public int dialogueLift = 0;
    public String linkControl = null;
    public String linkAudioDelay = null;
    public boolean surround3d = false;
    public boolean surroundAi = false;
    public int bass = 0;
    public boolean pureDirect = false;
    public int balance = 0;
    public boolean direct = false;
    public boolean enhancer = false;
    public boolean clearVoice = false;
    public boolean bassExtension = false;
    public int subwooferVolume = 0;
    public int disableFlags = 0;
    public String linkAudioQuality = null;
    public String toneControlMode = null;
    public String equalizerMode = null;
    public int treble = 0;
    public int low = 0;
    public int mid = 0;
    public int high = 0;
    public boolean distributionEnable = true;
    
    @Override
	public final boolean equals(Object another) {
        // power is a String, so every later field is appended as text rather than added. With
        // power "on", volume 30 and maxVolume 161, the string starts "on30161". A null
        // power appears as the text null. A new field affects equality only if it is added to
        // both sides here.
        return another != null && another instanceof MainZoneStatusResponse && (power + this.volume + this.maxVolume + this.mute + this.bass + this.linkControl + this.linkAudioDelay + this.surround3d + this.surroundAi + this.pureDirect + this.direct + this.enhancer + this.input + this.sleep + this.disableFlags + this.soundProgram + this.dialogueLevel + this.dialogueLift + this.balance + this.treble + this.high + this.mid + this.clearVoice + this.subwooferVolume + this.bassExtension + this.linkAudioQuality + this.toneControlMode + this.equalizerMode + this.distributionEnable + this.low).equals(((MainZoneStatusResponse) another).power + ((MainZoneStatusResponse) another).volume + ((MainZoneStatusResponse) another).maxVolume + ((MainZoneStatusResponse) another).mute + ((MainZoneStatusResponse) another).bass + ((MainZoneStatusResponse) another).linkControl + ((MainZoneStatusResponse) another).linkAudioDelay + ((MainZoneStatusResponse) another).surround3d + ((MainZoneStatusResponse) another).surroundAi + ((MainZoneStatusResponse) another).pureDirect + ((MainZoneStatusResponse) another).direct + ((MainZoneStatusResponse) another).enhancer + ((MainZoneStatusResponse) another).input + ((MainZoneStatusResponse) another).sleep + ((MainZoneStatusResponse) another).disableFlags + ((MainZoneStatusResponse) another).soundProgram + ((MainZoneStatusResponse) another).dialogueLevel + ((MainZoneStatusResponse) another).dialogueLift + ((MainZoneStatusResponse) another).balance + ((MainZoneStatusResponse) another).treble + ((MainZoneStatusResponse) another).high + ((MainZoneStatusResponse) another).mid + ((MainZoneStatusResponse) another).clearVoice + ((MainZoneStatusResponse) another).subwooferVolume + ((MainZoneStatusResponse) another).bassExtension + ((MainZoneStatusResponse) another).linkAudioQuality + ((MainZoneStatusResponse) another).toneControlMode + ((MainZoneStatusResponse) another).equalizerMode + ((MainZoneStatusResponse) another).distributionEnable + ((MainZoneStatusResponse) another).low);
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * Reply of the player-piano settings request (enable, mode, input, pair and piano addresses).
 */
public final class DisklavierSettingsResponse extends BaseModel {
    public boolean enable;
    public String mode;
    public String input;
    public String pairMacAddress;
    public String disklavierIpAddress;
}

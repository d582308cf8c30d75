package com.dalratix.av.avcontroller.model;

/**
 * Reply of system/getLocationInfo: location id and name, the zone_list flags and stereo_pair_status.
 */
public final class StateSnapshot extends BaseModel {
    public String id = null;
    public String name  = null;
    public  boolean zoneMain = false;
    public boolean zone2 = false;
    public boolean zone3 = false;
    public boolean zone4 = false;
    public String stereoPairStatus = null;

    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof StateSnapshot)) return false;
        StateSnapshot s = (StateSnapshot)other;
        // Fields are joined into one string, nulls read as "null", and boundaries are lost: id
        // "ab" with name "c" equals id "a" with name "bc".
        return (
                id + name + zoneMain + zone2 + zone3 + zone4 + stereoPairStatus
        ).equals(s.id + s.name + s.zoneMain + s.zone2 + s.zone3 + s.zone4 + s.stereoPairStatus);
    }
}

/*
 * Holds nine public status fields of a reply model, all starting at false or 0, and treats two
 * instances as equal when every field matches, through a concatenated key.
 */
package com.dalratix.av.avcontroller.model;

public final class FuncStatusResponse extends BaseModel {
    public boolean autoPowerStandby;
    public boolean irSensor;
    public boolean speakerA;
    public boolean speakerB;
    public boolean headphone;
    public int dimmer;
    public boolean zoneBVolumeSync;
    public boolean autoPlay;
    public int turnTableRotationTime;

    /**
     * A fresh instance therefore has the key falsefalsefalsefalsefalse0falsefalse0, so two
     * unfilled replies compare equal.
     */
    public FuncStatusResponse() {
        this.autoPowerStandby = false;
        this.irSensor = false;
        this.speakerA = false;
        this.speakerB = false;
        this.headphone = false;
        this.dimmer = 0;
        this.zoneBVolumeSync = false;
        this.autoPlay = false;
        this.turnTableRotationTime = 0;
    }

    /**
     * Compares all nine fields as one string. For example, autoPowerStandby true with dimmer 5 and
     * everything else at its default gives truefalsefalsefalsefalse5falsefalse0.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof FuncStatusResponse)) {
            return false;
        }
        FuncStatusResponse that = (FuncStatusResponse) other;
        // The keys need no separators: each int sits between fixed true/false words or at the end,
        // so a different value always changes the string.
        String thisKey = "" + this.autoPowerStandby + this.irSensor + this.speakerA + this.speakerB + this.headphone + this.dimmer + this.zoneBVolumeSync + this.autoPlay + this.turnTableRotationTime;
        String thatKey = "" + that.autoPowerStandby + that.irSensor + that.speakerA + that.speakerB + that.headphone + that.dimmer + that.zoneBVolumeSync + that.autoPlay + that.turnTableRotationTime;
        return thisKey.equals(thatKey);
    }
}

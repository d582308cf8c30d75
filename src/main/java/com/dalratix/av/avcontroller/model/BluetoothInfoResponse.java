/*
 * Holds six public Bluetooth status fields of a reply model; the constructor starts the three
 * flags at false and the three strings at null.
 */
package com.dalratix.av.avcontroller.model;

public final class BluetoothInfoResponse extends BaseModel {
    public boolean bluetoothTxSetting;
    public boolean bluetoothStandby;
    public boolean connected;
    public String address;
    public String name;
    public String type;

    public BluetoothInfoResponse() {
        this.bluetoothTxSetting = false;
        this.bluetoothStandby = false;
        this.connected = false;
        this.address = null;
        this.name = null;
        this.type = null;
    }
}

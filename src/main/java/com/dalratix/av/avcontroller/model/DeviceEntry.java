/*
 * Plain holder for one cloud device's status, regId, modelName, systemId and serialNumber, each a
 * public string the constructor stores unchanged.
 */
package com.dalratix.av.avcontroller.model;

/**
 * One device of a cloud device-list reply (status, regid, modelname, systemid, serialnumber).
 */
public final class DeviceEntry {
    /**
     * The device-list reply this entry came from; final, so it is fixed at construction.
     */
    final DeviceListResponse owner;
    public String status;
    public String regId;
    public String modelName;
    public String systemId;
    public String serialNumber;

    public DeviceEntry(DeviceListResponse owner, String status, String regId, String modelName, String systemId, String serialNumber) {
        this.owner = owner;
        this.status = status;
        this.regId = regId;
        this.modelName = modelName;
        this.systemId = systemId;
        this.serialNumber = serialNumber;
    }
}

package com.dalratix.av.avcontroller.model;

/**
 * The constructor resets most fields to null or zero.
 */
public final class StyleInfo extends BaseModel {
    public String modelName;
    public String destination;
    public String systemId;
    public float systemVersion;
    public float apiVersion;
    public int netmoduleGeneration;
    public String operationMode;
    public String updateErrorCode;
    public String updateProgressType;
    public String netmoduleVersion;
    public String netmoduleChecksum;
    public float spacing;
    public int errorStatus;
    public int totalProgress;
    public int blockIndex;
    public int blockProgress;
    public int categoryCode;
    /** Last positive systemVersion seen for the device; kept by ZoneManager across replies. */
    public float lastSystemVersion;

    /**
     * netmoduleVersion, netmoduleChecksum and spacing are not set here, so they keep their Java defaults of null and
     * 0.0f.
     */
    public StyleInfo() {
        this.modelName = null;
        this.destination = null;
        this.systemId = null;
        this.systemVersion = 0.0f;
        this.apiVersion = 0.0f;
        this.netmoduleGeneration = 0;
        this.operationMode = null;
        this.updateErrorCode = null;
        this.updateProgressType = null;
        this.errorStatus = 0;
        this.totalProgress = 0;
        this.blockIndex = 0;
        this.blockProgress = 0;
        this.categoryCode = 0;
    }
}

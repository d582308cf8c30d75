package com.dalratix.av.avcontroller.model;

/**
 * Counters start at 0 and tag at null. Every subclass inherits these public fields.
 */
public class BaseModel {
    // ─── 共通: リビジョン・タグ等 ───
    public int responseCode = 0;
    public int changeCount = 0;
    public Object tag = null;
    /** The reply body this model was parsed from; set by CommandWorker. */
    public String rawResponse = null;
}

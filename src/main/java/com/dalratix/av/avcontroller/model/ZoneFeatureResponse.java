/*
 * Features of one zone: an id, several option lists, a zoneB flag and ranges keyed by name, filled
 * after construction, with addRange storing each range.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ZoneFeatureResponse extends BaseModel {

	public String id;
	public List funcList;
	public List linkControlList;
	public List inputList;
	public List linkAudioDelayList;
	public List linkAudioQualityList;
	public List toneControlModeList;
	public List equalizerModeList;
	public boolean zoneB;
	public HashMap rangeStep;
	
	// Lists and rangeStep start empty rather than null, and responseCode starts at zero.
	public ZoneFeatureResponse() {
		// responseCode comes from BaseModel, since this class does not declare it.
		this.responseCode = 0;
	    this.id = null;
	    this.zoneB = false;
	    this.funcList = new ArrayList();
	    this.linkControlList = new ArrayList();
	    this.rangeStep = new HashMap();
	    this.inputList = new ArrayList();
	    this.linkAudioDelayList = new ArrayList();
	    this.linkAudioQualityList = new ArrayList();
	    this.toneControlModeList = new ArrayList();
	    this.equalizerModeList = new ArrayList();
	}
	public final void addRange(String name, int from, int to, int step) {
        // A repeated name replaces its earlier range, and from, to and step pass to ZoneParam in
        // that order.
        this.rangeStep.put(name, new ZoneParam(from, to, step));
    }
}

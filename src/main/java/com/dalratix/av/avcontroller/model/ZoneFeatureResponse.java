package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ZoneFeatureResponse extends BaseModel {

	public String zoneId;
	public List features;
	public List extras;
	public List inputs;
	public List sources;
	public List targets;
	public List tags;
	public List options;
	public boolean enabled;
	public HashMap params;
	
	// Lists and params start empty rather than null, and revision starts at zero.
	public ZoneFeatureResponse() {
		this.revision = 0;
	    this.zoneId = null;
	    this.enabled = false;
	    this.features = new ArrayList();
	    this.extras = new ArrayList();
	    this.params = new HashMap();
	    this.inputs = new ArrayList();
	    this.sources = new ArrayList();
	    this.targets = new ArrayList();
	    this.tags = new ArrayList();
	    this.options = new ArrayList();
	}
	// A repeated name replaces the earlier range.
	public final void putParam(String name, int from, int to, int step) {
        this.params.put(name, new ZoneParam(from, to, step));
    }
}

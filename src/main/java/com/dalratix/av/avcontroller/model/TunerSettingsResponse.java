package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerSettingsResponse extends BaseModel {

	public List names = new ArrayList();
	public HashMap ranges = new HashMap();
	public TunerPreset preset = null;
	
	public TunerSettingsResponse() {
		super();
	}
	public final void addName(String title) {
		names.add(title);
	}
	// Replaces any earlier preset rather than adding one.
	public final void setPreset(String id, int index) {
		preset = new TunerPreset(this, id, index);
	}
	// A repeated key replaces the earlier range.
	public final void addRange(String key, int low, int high, int step) {
		ranges.put(key, new ZoneParam(low, high, step));
	}
}

/*
 * Tuner settings: a function list, ranges keyed by name, and a single preset that starts null.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerSettingsResponse extends BaseModel {

	public List funcList = new ArrayList();
	public HashMap rangeStep = new HashMap();
	public TunerPreset preset = null;
	
	public TunerSettingsResponse() {
		super();
	}
	public final void addFunc(String title) {
		// Titles are appended as given, so duplicates are kept.
		funcList.add(title);
	}
	public final void addPreset(String id, int index) {
		// Each call replaces the earlier preset, so only the last one is kept.
		preset = new TunerPreset(this, id, index);
	}
	public final void addRange(String key, int low, int high, int step) {
		rangeStep.put(key, new ZoneParam(low, high, step));
	}
}

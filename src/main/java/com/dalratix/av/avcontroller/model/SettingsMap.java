package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

public final class SettingsMap extends BaseModel {
	// ─── 属性・値のマップ ───
    public HashMap labels;
    public HashMap attributes;
    public HashMap values;
    public SettingsMap() {
		super();
        // Sets revision to 0 again, the same value as its BaseModel initializer.
        revision = 0;
        attributes = new HashMap();
        values = new HashMap();
		labels = new HashMap();
    }

	/**
	 * A repeated key replaces the earlier label. Labels, attributes and values are keyed
	 * separately.
	 */
	public final void addLabel(String p,String l){
		labels.put(p, l);
	}

	public final void addAttribute(String p,String q){
		attributes.put(p, q);
	}

	public final void addValue(String p,String q){
		values.put(p, q);
	}
}

package com.dalratix.av.avcontroller.model;

import java.util.HashMap;

public final class SettingsMap extends BaseModel {
	// ─── 属性・値のマップ ───
    public HashMap zoneList;
    public HashMap inputList;
    public HashMap soundProgramList;
    public SettingsMap() {
		super();
        // Sets responseCode to 0 again, the same value as its BaseModel initializer.
        responseCode = 0;
        inputList = new HashMap();
        soundProgramList = new HashMap();
		zoneList = new HashMap();
    }

	/**
	 * A repeated key replaces the earlier label. Labels, inputList and soundProgramList are keyed
	 * separately.
	 */
	public final void addLabel(String p,String l){
		zoneList.put(p, l);
	}

	public final void addAttribute(String p,String q){
		inputList.put(p, q);
	}

	public final void addValue(String p,String q){
		soundProgramList.put(p, q);
	}
}

package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * KeyedMap files this under groupId. startIndex and endIndex default to 0.
 */
public final class DeviceInfo extends BaseModel {
	public int groupId;
	public List entries = new ArrayList();
	public int startIndex;
	public int endIndex;
	
	public DeviceInfo() {
		super();
	}
}

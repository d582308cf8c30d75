/*
 * Wraps an optional DeviceInfo with a selection flag; getName gives the device's friendly name, or
 * an empty string while item is null.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

public class NamedValue implements Serializable{
	public DeviceInfo item;
	private boolean selected = false;

	public NamedValue() {
		this.item = null;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}
	
	public final String getName()
	{
		if(item != null){
			return item.getFriendlyName();
		}
		return "";
	}
}

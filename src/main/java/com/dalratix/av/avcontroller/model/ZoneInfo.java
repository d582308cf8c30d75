/*
 * A reply model with a label, a child list and int fields. selected starts at -1, while index,
 * count and type start at 0.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class ZoneInfo extends BaseModel{
	public String label;
	public List children = new ArrayList();
	public int selected;
	public int index;
	public int count;
	public int type;
	
	public ZoneInfo() { super(); selected = -1; }
}

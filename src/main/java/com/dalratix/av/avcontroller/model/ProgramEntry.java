/*
 * A named entry of a ZoneInfo with a value, an int bit set of flags, and optional tags and options
 * lists. hasTag treats a null or empty tags list as having no tags.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;

public final class ProgramEntry {
	final ZoneInfo parent;
	public String name;
	public String value;
	public int flags;
	public ArrayList tags;
	public ArrayList options;
	
	public ProgramEntry(ZoneInfo owner,String n,String v,int f,ArrayList t,ArrayList op) {
		super();
		parent = owner;
		name = n;
		value = v;
		flags = f;
		tags = t;
		options = op;
	}
	
	public final boolean hasFlag(int i){
		// True when any bit of the mask is also set in flags: mask 6 against flags 4 gives 4 > 0,
		// which is true, and mask 0 always gives false.
		return (i&flags) > 0;
	}
	
	public final boolean hasTag(String name){
		return tags != null && tags.size() > 0 && tags.contains(name);
	}
}

/*
 * Tuner metadata owned by a TunerInfoResponse, with a program list that starts empty, and equals
 * compares the fields joined as text.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerMeta {
	
	public String station;
	public String title;
	public String artist;
	public String category;
	public int program;
	public boolean tuned;
	public List programList;
	public String album;
	
	final TunerInfoResponse owner;
	
		public TunerMeta(TunerInfoResponse owner) {
		super();
		this.owner = owner;
		this.programList = new ArrayList();
		
	}
	@Override
	public final boolean equals(Object another) {
		if(another != null && another instanceof TunerMeta) {
			String e = "", t = "";
			// Each pass overwrites e, so e ends as the last list entry in text form, or stays
			// empty for an empty list. Every entry must be an Integer, or the cast fails.
			for(Integer i : (List<Integer>) programList) e = String.valueOf(i.intValue());
			for(Integer i : (List<Integer>) ((TunerMeta) another).programList) t = String.valueOf(i.intValue());
			// tuned + "" turns the chain into text, because a boolean plus an int would not
			// compile. The programList list enters through its toString.
			return (tuned + "" + program + e + programList + station + category + album + title + artist).equals(((TunerMeta) another).tuned + "" + ((TunerMeta) another).program + t + ((TunerMeta) another).programList + ((TunerMeta) another).station + ((TunerMeta) another).category + ((TunerMeta) another).album + ((TunerMeta) another).title + ((TunerMeta) another).artist);
		}
		// A null argument or one that is not a TunerMeta is never equal.
		return false;
	}
}

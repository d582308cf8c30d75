package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TunerMeta {
	
	public String label;
	public String title;
	public String subtitle;
	public String tag;
	public int index;
	public boolean auto;
	public List steps;
	public String url;
	
	final TunerInfoResponse owner;
	
		public TunerMeta(TunerInfoResponse owner) {
		super();
		this.owner = owner;
		this.steps = new ArrayList();
		
	}
	@Override
	public final boolean equals(Object another) {
		if(another != null && another instanceof TunerMeta) {
			String e = "", t = "";
			for(Integer i : (List<Integer>) steps) e = String.valueOf(i.intValue());
			for(Integer i : (List<Integer>) ((TunerMeta) another).steps) t = String.valueOf(i.intValue());
			// auto + "" turns the chain into text, because a boolean plus an int would not
			// compile. The steps list enters through its toString.
			return (auto + "" + index + e + steps + label + label + url + title + subtitle).equals(((TunerMeta) another).auto + "" + ((TunerMeta) another).index + t + ((TunerMeta) another).steps + ((TunerMeta) another).label + ((TunerMeta) another).label + ((TunerMeta) another).url + ((TunerMeta) another).title + ((TunerMeta) another).subtitle);
		}
		return false;
	}
}

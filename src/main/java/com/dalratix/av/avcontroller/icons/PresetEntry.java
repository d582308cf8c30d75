/*
 * Holds one tuner preset or memory slot: its numeric index and four text fields, the first being
 * the display name, which reads as empty when unset.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

final class PresetEntry implements Serializable {
	/**
	 * State
	 */
	final TunerState state;
	
	/**
	 * Index
	 */
	Integer index;
	
	/**
	 * Names
	 */
	String[] names;	
	
	/**
	 * Constructor
	 * @param state State
	 */
	PresetEntry(TunerState state) {
		this.state = state;
		this.index = Integer.valueOf(0);
		this.names = new String[4];
	}
	
	/**
	 * getName
	 * @return Name
	 */
	public final String getName() {
		if (this.names[0] != null) {
			return this.names[0];
		}
		
		return "";
	}
}

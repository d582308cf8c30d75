/*
 * Keeps a back reference to its TunerState and holds no other data.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

public final class TunerStateHolder implements Serializable {
	/**
	 * State
	 */
	final TunerState state;
	
	/**
	 * Constructor
	 * @param state State
	 */
	public TunerStateHolder(TunerState state) {
		this.state = state;
	}
}

/*
 * A tuner preset owned by TunerSettingsResponse, whose constructor stores title in type and keeps
 * num unchanged.
 */
package com.dalratix.av.avcontroller.model;

public final class TunerPreset {
	
	public String type; public int num;
	final TunerSettingsResponse owner;
		public TunerPreset(TunerSettingsResponse owner, String title, int num) {
		super();
		this.owner = owner;
		this.type = title;
		this.num = num;
	}
}

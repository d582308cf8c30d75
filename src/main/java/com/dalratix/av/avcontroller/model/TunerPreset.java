package com.dalratix.av.avcontroller.model;

public final class TunerPreset {
	
	public String name; public int index;
	final TunerSettingsResponse owner;
		/**
		 * owner is the settings response that created this preset.
		 */
		public TunerPreset(TunerSettingsResponse owner, String title, int index) {
		super();
		this.owner = owner;
		this.name = title;
		this.index = index;
	}
}

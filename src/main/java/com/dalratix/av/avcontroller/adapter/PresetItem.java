package com.dalratix.av.avcontroller.adapter;

/**
 * One tuner preset shown by TunerPresetAdapter: its position, preset number, band (a DAB preset's
 * station name), frequency and frequency unit, in the order of the tuner's preset texts.
 */
public final class PresetItem {
	private int index;
	private String number;
	private String frequency;
	private String unit;
	private String band;

	public PresetItem(int index, String number, String band, String frequency, String unit) {
		this.index = index;
		this.number = number;
		this.frequency = frequency;
		this.unit = unit;
		this.band = band;
	}

	public final int getIndex() {
		return index;
	}

	public final String getNumber() {
		return number;
	}

	public final String getFrequency() {
		return frequency;
	}

	public final String getUnit() {
		return unit;
	}

	public final String getBand() {
		return band;
	}
}

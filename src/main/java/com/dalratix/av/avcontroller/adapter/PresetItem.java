package com.dalratix.av.avcontroller.adapter;

/**
 * One tuner preset shown by TunerPresetAdapter: its position, preset number, frequency (or channel
 * name), frequency unit and band.
 */
public final class PresetItem {
	private int index;
	private String number;
	private String frequency;
	private String unit;
	private String band;

	public PresetItem(int index, String number, String frequency, String unit, String band) {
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

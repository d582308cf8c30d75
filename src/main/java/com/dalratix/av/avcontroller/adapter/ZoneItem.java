package com.dalratix.av.avcontroller.adapter;

/**
 * One row of the zone list (ZoneGridAdapter): zone icon and name, the zone's input, its volume and
 * mute state, whether it is on, and whether it is the selected zone.
 */
public final class ZoneItem {
	private int zoneIconRes;
	private String zoneName;
	private int zoneIndex;
	private int inputIconRes;
	private String inputName;
	private boolean active;
	private boolean muted;
	private boolean volumeShown;
	private int volume;
	private int volumeMax;
	private boolean selected;

	/**
	 * @param active      the zone is on; an inactive row is drawn dimmed
	 * @param volumeShown the zone has a usable volume; otherwise the volume bar and mute icon are hidden
	 */
	public ZoneItem(int zoneIconRes, String zoneName, int zoneIndex, int inputIconRes, String inputName,
			boolean active, boolean muted, boolean volumeShown, int volume, int volumeMax, boolean selected) {
		this.zoneIconRes = zoneIconRes;
		this.zoneName = zoneName;
		this.zoneIndex = zoneIndex;
		this.inputIconRes = inputIconRes;
		this.inputName = inputName;
		this.active = active;
		this.muted = muted;
		this.volumeShown = volumeShown;
		this.volume = volume;
		this.volumeMax = volumeMax;
		this.selected = selected;
	}

	public final int getZoneIconRes() {
		return zoneIconRes;
	}

	public final String getZoneName() {
		return zoneName;
	}

	public final int getZoneIndex() {
		return zoneIndex;
	}

	public final int getInputIconRes() {
		return inputIconRes;
	}

	public final String getInputName() {
		return inputName;
	}

	public final boolean isActive() {
		return active;
	}

	public final boolean isMuted() {
		return muted;
	}

	public final boolean hasVolume() {
		return volumeShown;
	}

	public final int getVolume() {
		return volume;
	}

	public final int getVolumeMax() {
		return volumeMax;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}

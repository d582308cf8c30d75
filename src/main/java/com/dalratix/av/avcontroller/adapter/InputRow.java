package com.dalratix.av.avcontroller.adapter;

/**
 * One row of the input/zone editor list: visibility check, icon, shown name and the key the row
 * stands for (input id, zone index, DSP program or scene id).
 */
public final class InputRow {
	private boolean checked;
	private int iconRes;
	private String name;
	private String key;

	public InputRow(boolean checked, int iconRes, String name, String key) {
		this.checked = checked;
		this.iconRes = iconRes;
		this.name = name;
		this.key = key;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final String getName() {
		return name;
	}

	public final String getKey() {
		return key;
	}
}

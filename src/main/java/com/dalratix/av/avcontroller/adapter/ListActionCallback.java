package com.dalratix.av.avcontroller.adapter;

/**
 * Receives the edits made in the rows of InputEditAdapter, so the hosting screen can store them.
 */
public interface ListActionCallback {
	/**
	 * A row's visibility check box changed.
	 */
	void setFlag(String key, boolean value);

	/**
	 * An icon was picked for the row at the given position.
	 */
	void setLabel(int labelItem, String label);

	/**
	 * A zone index and its colour were picked for the given zone.
	 */
	void setLabelWithColor(int labelItem, String label, int color);

	/**
	 * A numeric setting of the given key changed.
	 */
	void setIntValue(String key, int value);

	/**
	 * A name was entered for the given key; null resets it.
	 */
	void setStringValue(String key, String value);
}

/*
 * Holds one grid cell's drawable resource id, label and description, plus hidden and selected
 * flags that start false and change only through their setters; the menu and zone-icon grid
 * adapters read it when binding cells.
 */
package com.dalratix.av.avcontroller.adapter;

/**
 * Grid item with an icon, a label and a description
 */

public final class GridItem {
	/**
	 * Drawable resource id that the adapters pass to setImageResource.
	 */
	private int iconRes;
	private String label;
	private boolean hidden;
	private boolean selected;
	private String description;
	
	public GridItem(int iconRes, String label, String description) {
		this.iconRes = iconRes;
		this.label = label;
		this.hidden = false;
		this.selected = false;
		this.description = description;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final String getLabel() {
		return label;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isSelected() {
		return selected;
	}
	
	public final String getDescription() {
		return description;
	}
}

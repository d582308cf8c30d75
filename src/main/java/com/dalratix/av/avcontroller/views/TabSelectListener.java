package com.dalratix.av.avcontroller.views;

/**
 * An interface to be notified when a tab is re-selected.
 */
public interface TabSelectListener {
	/**
	 * Called when the current tab is touched again.
	 *
	 * @param tabTag
	 *            the selected tab's tag.
	 */
	void onTabSelected(String tabTag);
}

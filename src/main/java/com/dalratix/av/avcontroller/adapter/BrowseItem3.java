package com.dalratix.av.avcontroller.adapter;

import com.dalratix.av.avcontroller.model.ProgramEntry;

/**
 * Contains data to show on row of browser
 * 
 */
public final class BrowseItem3 {
	private ProgramEntry entry;
	/**
	 * Marked rows keep the hide label visible. Dimmed asks getView for a single fade, and getView
	 * clears the flag.
	 */
	private boolean marked;
	private boolean dimmed;


	/**
	 * Instantiates a new browse item.
	 * 
	 * @param prog
	 *            the program entry
	 */
	public BrowseItem3(ProgramEntry prog) {
		// Items start neither marked nor dimmed.
		entry = prog;

		marked = false;
		dimmed = false;
	}

	/**
	 * Gets the program entry.
	 * 
	 * @return the entry
	 */
	public final ProgramEntry getEntry() {
		return entry;
	}

	/** 
	 * Set this instance to dimmed or not.
	 * 
	 * @param dim
	 *            the new dimmed
	 */
	public final void setDimmed(boolean dim) {
		dimmed = dim;
	}

	/**
	 * Checks if this instance is marked.
	 * 
	 * @return true, if is marked
	 */
	public final boolean isMarked() {
		return marked;
	}
	
	/**
	 * Mark this instance
	 */
	public final void mark() {
		marked = true;
	}

	/**
	 * Checks if this instance is dimmed.
	 * 
	 * @return true, if is dimmed
	 */
	public final boolean isDimmed() {
		return dimmed;
	}
}

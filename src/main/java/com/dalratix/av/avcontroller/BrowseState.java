/*
 * Holds mutable state: five long time values, a count, a grid of strings, row and column cursors,
 * a page index, a slot index and an int array. Every field is set and read only through plain
 * accessors with no checks, so callers own the meaning and range of each value.
 */
package com.dalratix.av.avcontroller;

public final class BrowseState {
    private long timeStart;
	private long timeEnd;
	private long timeHold;
    private long timeDelay;
	private long timeLimit;
    private int count;
    private String[][] table;
    private int rowCursor;
	private int colCursor;
	private int pageIndex;
    private int slotIndex;
	private int[] slots;

	/**
	 * Starts the grid as five rows of three null strings and the array as two zeros; the time
	 * values and count stay at Java's default of 0.
	 */
	public BrowseState() {
		table = new String[5][3];
		rowCursor = 0;
		colCursor = 0;
		pageIndex = 0;
		slotIndex = 0;
		slots = new int[2];
	}

    public final long getTimeStart() {
		return timeStart;
	}

    public final void setColCursor(int colCursor) {
		this.colCursor = colCursor;
	}

    public final void setTimeStart(long timeStart) {
		this.timeStart = timeStart;
	}

    /**
     * Stores the caller's array itself rather than a copy, so later changes on either side are
     * shared; the two-element size from the constructor is not enforced.
     */
    public final void setSlots(int[] slots) {
        this.slots = slots;
	}

    /**
     * The same sharing applies here, and a replaced grid may have any shape, so code reading
     * getTable must not assume five by three.
     */
    public final void setTable(String[][] table) {
		this.table = table;
	}

    public final long getTimeHold() {
        return this.timeHold;
	}

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
	}

    public final void setTimeHold(long timeHold) {
		this.timeHold = timeHold;
	}

    public final long getTimeEnd() {
		return timeEnd;
	}

    public final void setSlotIndex(int slotIndex) {
		this.slotIndex = slotIndex;
	}

	public final void setTimeEnd(long timeEnd) {
		this.timeEnd = timeEnd;
	}

    public final long getTimeDelay() {
		return timeDelay;
	}

    public final void setRowCursor(int rowCursor) {
		this.rowCursor = rowCursor;
	}

    public final void setTimeDelay(long timeDelay) {
		this.timeDelay = timeDelay;
	}

    public final long getTimeLimit() {
		return this.timeLimit;
	}

    public final void setCount(int count) {
		this.count = count;
	}

    public final void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

    public final int getColCursor() {
		return colCursor;
	}

    public final int getPageIndex() {
		return pageIndex;
	}

    public final int getSlotIndex() {
		return slotIndex;
	}

    public final int getRowCursor() {
		return rowCursor;
	}

    public final String[][] getTable() {
		return table;
	}

    public final int[] getSlots() {
		return slots;
	}

    public final int getCount() {
        return count;
    }
}

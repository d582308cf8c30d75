/*
 * Holds one local search hit, built by SearchTask and drawn by SearchResultAdapter. type is 0 for
 * a song, 1 for an artist and 2 for an album. playable is false only for songs that
 * MediaCursorAdapter rejects. firstInGroup marks the first row of each type, and only that row
 * carries a non-zero count: three matching albums give counts 3, 0 and 0.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

public final class SearchResult {
	
	private String title;
	private String subtitle;
	private String artPath;
	private String album;
	private int type;
	private long id;
	private boolean firstInGroup;
	private boolean playable;
	private int count;
	
	final LocalSearchDialog dialog;
	
	public SearchResult(final LocalSearchDialog aDialog, final String aTitle, final String aSubtitle,final String aAlbum, final String aPath, final int aType, 
				final long aId, final boolean aFirst, final boolean aPlayable, final int aCount) {
		super();
		dialog = aDialog;

		title = aTitle;
		subtitle = aSubtitle;
		album = aAlbum;
		artPath = aPath;
		type = aType;
		id = aId;
		firstInGroup = aFirst;
		playable = aPlayable;
		count = aCount;
	}

	public String getArtPath() {
		return artPath;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getType() {
		return type;
	}

	public long getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}

	public boolean isFirstInGroup() {
		return firstInGroup;
	}
	
	public boolean isPlayable() {
		return playable;
	}
	
	public int getCount() {
		return count;
	}
}

/*
 * Callbacks through which browse results, sort capabilities and finished artwork loads reach the
 * caller.
 */
package com.dalratix.av.avcontroller.media;

public interface BrowseListener {
	public void onBrowsed(int status, int totalMatches, int numberReturned, int startIndex, String[] titles, String[] objectIds, String[] artUris, int[] classTypes, boolean firstPage, int layer);
	public void onSortCapsLoaded(int sortType);
	public void onArtworkLoaded(int itemIndex);
}

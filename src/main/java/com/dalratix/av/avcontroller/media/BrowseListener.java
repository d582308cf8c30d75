package com.dalratix.av.avcontroller.media;

/**
 * Callbacks for the media tasks. Sort capabilities and artwork results arrive from onPostExecute.
 */
public interface BrowseListener {
	public void onBrowsed(int startIndex, int numberReturned, int totalMatches, int updateId, String[] objectIds, String[] titles, String[] artUris, int[] classTypes, boolean scroll, int requestIndex);
	public void onSortCapsLoaded(int sortType);
	public void onArtworkLoaded(int itemIndex);
}

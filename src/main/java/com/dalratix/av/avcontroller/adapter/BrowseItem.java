package com.dalratix.av.avcontroller.adapter;

/**
 * One entry of a DLNA ContentDirectory browse result: title, object id, album art URL and class
 * code (1 playlist container, 2 music album, 3 other container, 4 audio item, 5 other item, 0
 * unknown; see media/BrowseParser). An entry with a null object id stands for a row whose page is
 * not loaded yet.
 */
public final class BrowseItem {
	private String title;
	private String objectId;
	private String albumArtUrl;
	private int cdsClass;
	/**
	 * 0 while the default image is shown, 1 when there is no artwork to load, 2 once the artwork
	 * has been put in place.
	 */
	private int artworkState;

	public BrowseItem(String title, String objectId, String albumArtUrl, int cdsClass) {
		this.title = title;
		this.objectId = objectId;
		this.albumArtUrl = albumArtUrl;
		this.cdsClass = cdsClass;
		this.artworkState = (albumArtUrl == null || albumArtUrl.equals("NO_ART")) ? 1 : 0;
	}

	public final String getTitle() {
		return title;
	}

	public final String getObjectId() {
		return objectId;
	}

	public final String getAlbumArtUrl() {
		return albumArtUrl;
	}

	public final String getArtworkUrl() {
		return albumArtUrl;
	}

	public final int getCdsClass() {
		return cdsClass;
	}

	public final int getArtworkState() {
		return artworkState;
	}

	public final void setArtworkState(int artworkState) {
		this.artworkState = artworkState;
	}
}

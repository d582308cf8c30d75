/*
 * Holds one row of search results, as built by SearchQueryTask and read by SearchResultAdapter and
 * the dialog's click handlers.
 */
package com.dalratix.av.avcontroller.phone.fragment;

public final class SearchResultItem {
    final LocalSearchDialogFragment owner;
    private String title;
    private String subtitle;
    /**
     * 0 for tracks, 1 for artists and 2 for albums, matching the MediaStore table each row came
     * from.
     */
    private int itemType;
    private long itemId;
    private int count;
    private String albumArtPath;
    /**
     * True only for the first row of a group; count is that group's size on such rows and 0 on the
     * rest.
     */
    private boolean isHeader;
    /**
     * False only for tracks whose file MediaCursorAdapter.isPlayable rejects; artist and album
     * rows are always true.
     */
    private boolean isPlayable;
    private String extraText;
    
    public SearchResultItem(LocalSearchDialogFragment owner, String searchText, String resultText1, String text2, String path, int type, long id, boolean isHeader, boolean isPlayable, int count) {
        this.owner = owner;
        this.title = searchText;
        this.subtitle = resultText1;
        this.extraText = text2;
        this.albumArtPath = path;
        this.itemType = type;
        this.itemId = id;
        this.isHeader = isHeader;
        this.isPlayable = isPlayable;
        this.count = count;
    }

    public final String getAlbumArtPath() {
        return this.albumArtPath;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final int getItemType() {
        return this.itemType;
    }

    public final long getItemId() {
        return this.itemId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isPlayable() {
        return this.isPlayable;
    }

    public final int getCount() {
        return this.count;
    }
    
}

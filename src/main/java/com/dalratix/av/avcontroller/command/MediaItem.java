/*
 * Plain metadata holder for one media entry: text fields such as name, artist, album, path and
 * URIs, plus Integer type and status codes. Setters store whatever they are given without checks,
 * so null or empty values pass through unchanged.
 */
package com.dalratix.av.avcontroller.command;

public final class MediaItem {
    private String genre;
    private String id;
    private String name;
    private String albumArtUri;
    private String album;
    private String date;
    private String rating;
    private String year;
    private String uri;
    private String path;
    private String artist;
    private String size;
    private String duration;
    private Integer type;
    private Integer status;

    /**
     * type and status start at 71 and 74, the values Codes also names DEFAULT_ITEM_TYPE and
     * DEFAULT_ITEM_STATUS. The other fields start null, including id, which the constructor leaves
     * at its default.
     */
    public MediaItem() {
        name = null;
        type = Codes.CODE_71;
        artist = null;
        album = null;
        genre = null;
        duration = null;
        path = null;
        status = Codes.CODE_74;
        uri = null;
        albumArtUri = null;
        date = null;
        size = null;
        year = null;
        rating = null;
    }

    public final Integer getType() {
        return type;
    }

    /**
     * Accepts null, after which getType returns null instead of the default code.
     */
    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final String getArtist() {
        return artist;
    }

    /**
     * Likewise replaces the default status, null included.
     */
    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getAlbum() {
        return album;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getPath() {
        return path;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final Integer getStatus() {
        return status;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getUri() {
        return uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }

    public final String getAlbumArtUri() {
        return albumArtUri;
    }

    public final void setAlbumArtUri(String albumArtUri) {
        this.albumArtUri = albumArtUri;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getYear() {
        return year;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    /**
     * id is the only field the constructor does not assign, so this returns null until setId is
     * called.
     */
    public final String getId() {
        return id;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final void setRating(String rating) {
        this.rating = rating;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setId(String id) {
        this.id = id;
    }

}

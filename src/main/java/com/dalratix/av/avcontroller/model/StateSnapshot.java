package com.dalratix.av.avcontroller.model;

public final class StateSnapshot extends BaseModel {
    public String title = null;
    public String artist  = null;
    public  boolean isLive = false;
    public boolean isFavorite = false;
    public boolean isPlaying = false;
    public boolean isMuted = false;
    public String url = null;

    @Override
    public final boolean equals(Object other) {
        if (other == null || !(other instanceof StateSnapshot)) return false;
        StateSnapshot s = (StateSnapshot)other;
        // Fields are joined into one string, nulls read as "null", and boundaries are lost: title
        // "ab" with artist "c" equals title "a" with artist "bc".
        return (
                title + artist + isLive + isFavorite + isPlaying + isMuted + url
        ).equals(s.title + s.artist + s.isLive + s.isFavorite + s.isPlaying + s.isMuted + s.url);
    }
}

package com.dalratix.av.avcontroller.model;

public final class PlaybackState extends BaseModel {

    // ─── 楽曲メタ情報 ───
    public String title = null;
    public String album = null;
    public String genre = null;
    public int trackNumber = 0;
    public int duration = 0;
    public int position = 0;

    // ─── URL・サービス情報 ───
    public String url = null;
    public String coverUrl = null;
    public String service = null;
    public String quality = null;
    public String format = null;

    // ─── 歌詞・評価 ───
    public String lyrics = null;
    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    public int rating = -1;

    // ─── 再生リスト・入力 ───
    public String playlist = null;
    public String sourceId = null;

    // ─── 音量・リピート ───
    public int volume = 0;
    public boolean isRepeat = false;

    // coverUrl は比較に含めない
    @Override
    public final boolean equals(Object other) {

        // BaseModel fields such as revision, changeCount and tag are not compared.
        if (other == null || !(other instanceof PlaybackState)) return false;
        PlaybackState o = (PlaybackState) other;

        // Fields are joined into one string, so boundaries are lost: trackNumber 1 with duration
        // 23 equals trackNumber 12 with duration 3 when the rest match.
        return (
                        title + album + genre + trackNumber + duration + position
                                + url + service + quality + format + lyrics + rating
                                + playlist + sourceId + volume + isRepeat
                ).equals(
                        o.title + o.album + o.genre + o.trackNumber + o.duration + o.position
                                + o.url + o.service + o.quality + o.format + o.lyrics + o.rating
                                + o.playlist + o.sourceId + o.volume + o.isRepeat
                );
    }
}

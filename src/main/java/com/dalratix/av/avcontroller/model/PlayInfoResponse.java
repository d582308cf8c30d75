/*
 * Mutable snapshot of playback state with value equality: equals treats two snapshots as the same
 * when playback mode, times, input, metadata, album art, USB type, iPod mode, attribute and
 * autoStopped all match. The fields start at null, 0 or false, except albumartId, so a fresh
 * snapshot equals another fresh one.
 */
package com.dalratix.av.avcontroller.model;

import android.text.TextUtils;

public final class PlayInfoResponse extends BaseModel {

    // ─── 楽曲メタ情報 ───
    public String playback = null;
    public String repeat = null;
    public String shuffle = null;
    public int playTime = 0;
    public int totalTime = 0;
    public int totalTracks = 0;

    // ─── URL・サービス情報 ───
    public String input = null;
    public String playQueueType = null;
    public String artist = null;
    public String album = null;
    public String track = null;

    // ─── 歌詞・評価 ───
    public String albumartUrl = null;
    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    public int albumartId = -1;

    // ─── 再生リスト・入力 ───
    public String usbDeviceType = null;
    public String ipodMode = null;

    // ─── 音量・リピート ───
    public int attribute = 0;
    /**
     * autoStopped is part of equals, so a change in it alone makes two otherwise identical
     * snapshots differ.
     */
    public boolean autoStopped = false;

    // playQueueType は比較に含めない
    @Override
    public final boolean equals(Object other) {

        // BaseModel fields such as responseCode, changeCount and tag are not compared.
        if (other == null || !(other instanceof PlayInfoResponse)) return false;
        // The instanceof check above guarantees this cast succeeds. TextUtils.equals below returns
        // true for two nulls and for equal contents, so an artist that is null on both sides
        // matches, while null against an empty string does not.
        PlayInfoResponse o = (PlayInfoResponse) other;

        // Fields are compared one by one.
        return TextUtils.equals(playback, o.playback) && TextUtils.equals(repeat, o.repeat)
                && TextUtils.equals(shuffle, o.shuffle)
                && playTime == o.playTime && totalTime == o.totalTime && totalTracks == o.totalTracks
                && TextUtils.equals(input, o.input) && TextUtils.equals(artist, o.artist)
                && TextUtils.equals(album, o.album) && TextUtils.equals(track, o.track)
                && TextUtils.equals(albumartUrl, o.albumartUrl) && albumartId == o.albumartId
                && TextUtils.equals(usbDeviceType, o.usbDeviceType) && TextUtils.equals(ipodMode, o.ipodMode)
                && attribute == o.attribute && autoStopped == o.autoStopped;
    }
}

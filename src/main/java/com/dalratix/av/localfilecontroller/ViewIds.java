/*
 * Holds the R.id values of the playback notification's title, subtitle, album art and stop, pause,
 * play and skip views as static constants, so other code refers to them by these names.
 */
package com.dalratix.av.localfilecontroller;

/**
 * View ids of the playback notification layouts (collapsed and expanded share them).
 */
public final class ViewIds {
    public static final int subtitleResId;
    public static final int titleResId;
    public static final int albumArtResId;
    public static final int stopResId;
    public static final int pauseResId;
    public static final int playResId;
    public static final int skipResId;
    
    static {
        // Each final constant gets its only value here, in the static block, when the class is
        // first loaded.
        titleResId = R.id.localfile_notif_title;
        subtitleResId = R.id.localfile_notif_subtitle;
        albumArtResId = R.id.localfile_notif_art;
        stopResId = R.id.localfile_notif_stop;
        pauseResId = R.id.localfile_notif_pause;
        playResId = R.id.localfile_notif_play;
        skipResId = R.id.localfile_notif_skip;
    }
}

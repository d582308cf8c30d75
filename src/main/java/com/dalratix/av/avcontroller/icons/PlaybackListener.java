package com.dalratix.av.avcontroller.icons;

/**
 * Callbacks for play, pause and stop, none of which carry data.
 */
public interface PlaybackListener {
    void onPlay();

    void onPause2();

    void onStop();
}

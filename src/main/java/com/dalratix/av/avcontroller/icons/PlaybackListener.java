package com.dalratix.av.avcontroller.icons;

/**
 * Callbacks of the DSP manager, none of which carry data: DSP parameters received (or reloaded
 * with the system info), DSP program list changed, sound mode (surround decoder, headphone)
 * changed.
 */
public interface PlaybackListener {
    void onDspParameterChanged();

    void onDspListChanged();

    void onSoundModeChanged();
}

package com.dalratix.av.avcontroller.icons;

/**
 * Callbacks for setting changes. Each passes the new value as an int.
 * What each one reports (AppSettings and MessageHandler call them so; phone Main and
 * Tablet_Main implement them):
 * onSettingChanged(zone, kind): a list or status group was refreshed, kind 0 zones,
 * 1 inputs, 2 scenes, 3 DSP programs, 4 sound options, 6 play info;
 * onInputChanged(zone): zone or zone name; onMuteChanged(zone): power;
 * onVolumeChanged(zone): volume; onToneChanged(zone): mute;
 * onSurroundChanged(zone): input; onZoneChanged(zone): sound program;
 * onPowerChanged(code): net playback status 10-15; onSourceChanged(code): tuner and
 * track info 20-31; onSleepChanged(code): events 0-4 and 50 (refresh).
 */
public interface ValueChangeListener {
    void onSettingChanged(int i, int i2);

    void onInputChanged(int i);

    void onMuteChanged(int i);

    void onVolumeChanged(int i);

    void onToneChanged(int i);

    void onSurroundChanged(int i);

    void onZoneChanged(int i);

    void onPowerChanged(int i);

    void onSourceChanged(int i);

    void onSleepChanged(int i);
}

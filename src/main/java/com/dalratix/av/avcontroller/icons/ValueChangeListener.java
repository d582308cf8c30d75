package com.dalratix.av.avcontroller.icons;

/**
 * Callbacks for setting changes. Each passes the new value as an int.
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

package com.dalratix.av.avcontroller.browse;

/**
 * Receives connection, source-change and loading-state events.
 */
public interface StateListener {
    void onConnected();

    void onDisconnected();

    void onSourceChanged(int i);

    void setLoading(boolean z);
}

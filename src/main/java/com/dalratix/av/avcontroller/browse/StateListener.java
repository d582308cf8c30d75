package com.dalratix.av.avcontroller.browse;

/**
 * Receives list-page, close, source-change and loading-state events of a BrowseController.
 */
public interface StateListener {
    void onListUpdated();

    void onDisconnected();

    void onSourceChanged(int i);

    void setLoading(boolean z);
}

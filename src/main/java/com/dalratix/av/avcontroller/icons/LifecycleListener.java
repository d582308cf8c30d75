package com.dalratix.av.avcontroller.icons;

/**
 * Callbacks for connect, disconnect and error, none of which carry data.
 */
public interface LifecycleListener {
    void onConnect();

    void onDisconnect();

    void onError();
}

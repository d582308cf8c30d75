/*
 * Two callbacks that report whether a connection attempt succeeded or failed.
 */
package com.dalratix.av.avcontroller.icons.discovery;

public interface ConnectCallback {
    void onConnected();
    void onConnectFailed();
}

/*
 * Called on the main thread when a DeviceFetchTask completes.
 */
package com.dalratix.av.avcontroller.icons.discovery;

public interface OnTaskFinished {
    void onFinished();
}

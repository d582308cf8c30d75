/*
 * Callbacks that a load task fires on the UI thread around one load.
 */
package com.dalratix.av.avcontroller.dialogs;

public interface LoadListener
{
    void onLoadStart();
    void onLoadEnd();
}

/*
 * Callback interface with one method that takes no arguments and carries no data.
 */
package com.dalratix.av.avcontroller.icons;

public interface RefreshListener {
    void onRefresh();
}

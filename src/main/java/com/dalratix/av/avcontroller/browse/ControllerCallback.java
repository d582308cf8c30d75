package com.dalratix.av.avcontroller.browse;

/**
 * Notifications about zones added, list updates, index changes, responses, state changes and errors.
 */
public interface ControllerCallback {
    void onZoneAdded(String url);

    void onIndexChanged(int index, int listSize);

    void onListUpdated(String listId, int listSize, String command, int requestId);

    void onResponse(String response);

    void onStateChanged(String state, int event, int value);
}

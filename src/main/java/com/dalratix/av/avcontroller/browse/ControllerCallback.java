package com.dalratix.av.avcontroller.browse;

/**
 * Notifications about list updates, index changes, responses, state changes and errors.
 */
public interface ControllerCallback {
    void onError(String reason);

    void onIndexChanged(int index, int listSize);

    void onListUpdated(String listId, int listSize, String command, int requestId);

    void onResponse(String response);

    void onStateChanged(String state, int event, int value);
}

/*
 * Callbacks in which onResult passes an Integer and a String, onMessage a String, and the others
 * nothing.
 */
package com.dalratix.av.avcontroller.icons;

public interface ResultListener {
    void onResult(Integer num, String str);

    void onMessage(String str);

    void onControllerStop();

    void onFinish();

    void onRetry();

    void onCancel2();
}

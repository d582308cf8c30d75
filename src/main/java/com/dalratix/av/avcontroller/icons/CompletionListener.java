/*
 * Callback interface with one method, onComplete, that takes no arguments and returns nothing.
 */
package com.dalratix.av.avcontroller.icons;

public interface CompletionListener {
    void onComplete();
}

/*
 * Declares a single callback that receives two ints, a command id and a code.
 */
package com.dalratix.av.avcontroller.browse;

public interface IntPairCallback {
    void onCommandResult(int command, int code);
}

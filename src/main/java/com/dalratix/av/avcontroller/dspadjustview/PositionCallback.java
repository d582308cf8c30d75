/*
 * Implemented by DspPositionFragment to receive balance changes and resets.
 */
package com.dalratix.av.avcontroller.dspadjustview;

public interface PositionCallback {
    void updateBalance(int x, int y);
    void reset();
}

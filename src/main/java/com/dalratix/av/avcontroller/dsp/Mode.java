package com.dalratix.av.avcontroller.dsp;

/**
 * Integer constants for the two modes.
 */
public final class Mode {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    
    /**
     * Lists the mode constants in ascending order.
     */
    private static final int[] MODE_VALUES = {
        MODE_ONE,
        MODE_TWO,
    };
    
    protected Mode() {
    }
}

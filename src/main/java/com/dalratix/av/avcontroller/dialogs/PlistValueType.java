package com.dalratix.av.avcontroller.dialogs;

/**
 * Element type codes of the plist parser. They start at 1, since ParserTypeMap indexes its table
 * with code - 1.
 */
final class PlistValueType
{
    static final int DICT = 1;
    static final int ARRAY = 2;
    static final int STRING = 3;
    static final int INTEGER = 4;
    static final int KEY = 5;
    static final int OTHER = 6;

    private PlistValueType()
    {
    }

    /**
     * Every type code, in ascending order.
     */
    static int[] values()
    {
        return new int[] { DICT, ARRAY, STRING, INTEGER, KEY, OTHER };
    }
}

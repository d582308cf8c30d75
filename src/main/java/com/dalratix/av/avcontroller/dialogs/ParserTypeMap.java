/*
 * Maps a PlistValueType constant, minus one, to the case that PlistParser switches on: 1 for
 * INTEGER, 2 for STRING, 3 for KEY, and 0 for every other type, which no case handles.
 */
package com.dalratix.av.avcontroller.dialogs;

final class ParserTypeMap
{
    static final int[] typeMap;

    static 
    {
        typeMap = new int[PlistValueType.values().length];
        try
        {
            typeMap[PlistValueType.INTEGER - 1] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            typeMap[PlistValueType.STRING - 1] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            typeMap[PlistValueType.KEY - 1] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
    }
}

package com.dalratix.av.avcontroller.command;

/**
 * Range of a numeric command, as CommandParser.parseCommand reads it from a unit description:
 * the Range text "min,max,step[,format]" plus the Exp and Unit of the command, and the kind of
 * command (1 plain, 2 Number, 3 Line_Keyword, 4 Number_Ex).
 */
public final class CommandInfo {
    public int min;
    public int max;
    public int step;
    public int exponent;
    public int type;
    public String unit;
    public String format;
}

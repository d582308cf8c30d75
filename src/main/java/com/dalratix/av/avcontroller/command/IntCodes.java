/*
 * Shared Integer constants let callers pass small numbers as Objects, for example as map values or
 * message payloads, without boxing at each use.
 */
package com.dalratix.av.avcontroller.command;

/**
 * Boxed integer constants 0 through 15.
 */
public final class IntCodes {
	
	/**
	 * Integer.valueOf caches values from -128 to 127. Each field is therefore the same instance
	 * that autoboxing or valueOf returns for that number elsewhere.
	 */
	public static final Integer zero = Integer.valueOf(0);
	
	public static final Integer one = Integer.valueOf(1);
	
	public static final Integer two = Integer.valueOf(2);
	
	public static final Integer three = Integer.valueOf(3);
	
	public static final Integer four = Integer.valueOf(4);
	
	public static final Integer five = Integer.valueOf(5);
	
	public static final Integer six = Integer.valueOf(6);
	
	public static final Integer seven = Integer.valueOf(7);
	
	public static final Integer eight = Integer.valueOf(8);
	public static final Integer nine = Integer.valueOf(9);
	public static final Integer ten = Integer.valueOf(10);
	public static final Integer eleven = Integer.valueOf(11);
	
	public static final Integer twelve = Integer.valueOf(12);
	public static final Integer thirteen = Integer.valueOf(13);
	public static final Integer fourteen = Integer.valueOf(14);
	public static final Integer fifteen = Integer.valueOf(15);
	
}

/*
 * Classifies an int command code by masking it with a fixed bit pattern and comparing the result
 * against a fixed value. Each predicate is static and has no side effects.
 */
package com.dalratix.av.avcontroller.command;

public final class CodeRange {
	public static boolean isTypeA(int code) {
		if ((code & 0x20200000) == 538968064) {
			return true;
		}
		return false;
	}
	
	public static boolean isTypeB(int code) {
		if ((code & 0x20300000) == 540016640) {
			return true;
		}
		return false;
	}
	
	/**
	 * Accepts a code when any of five mask-and-compare pairs matches. The pairs are tried in
	 * order, and the first match returns true.
	 */
	public static boolean isTypeC(int code) {
		if ((code & 0x20600000) == 543162368) {
			return true;
		}
		if ((code & 0x20400000) == 541065216) {
			return true;
		}
		if ((code & 0x20500000) == 542113792) {
			return true;
		}
		if ((code & 0x20700000) == 544210944) {
			return true;
		}
		if ((code & 0x20800000) == 545259520) {
			return true;
		}
		return false;
	}
	
	public static boolean isTypeD(int code) {
		if ((code & 0x23800000) == 595591168) {
			return true;
		}
		return false;
	}
	
	public static boolean isTypeE(int code) {
		if ((code & 0x20020000) == 537001984) {
			return true;
		}
		return false;
	}
}

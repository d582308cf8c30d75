/*
 * Wraps a named license and answers tier questions by grouping YudType values. A null name forces
 * YUD_NONE whatever type is passed, and the name stays null.
 */
package com.dalratix.av.avcontroller.command;

public final class YudLicense {
	private YudType type = null;
	private String name = null;
	
	public YudLicense(String name, YudType type) {
		this.type = YudType.YUD_NONE;
		if (name == null) {
			this.type = YudType.YUD_NONE;
		} else {
			this.name = name;
			this.type = type;
		}
	}
	
	public final boolean isDemo() {
		if (this.type == YudType.YUD_DEMO) {
			return true;
		}
		return false;
	}
	
	public final boolean is1G() {
		if (this.type == YudType.YUD_1GB) {
			return true;
		}
		return false;
	}
	
	/**
	 * The tier groups overlap. isLicensed covers every type except NONE and DEMO, and isBelow4G is
	 * that same set without YUD_4G. is1G is true only for YUD_1GB, so YUD_1GA is licensed but not
	 * is1G.
	 */
	public final boolean isAtLeast3G() {
		switch (this.type) {
			case YUD_3GA:
			case YUD_3GB:
			case YUD_3GC:
			case YUD_4G:
				return true;
			default:
				return false;
		}
	}
	
	public final boolean isLicensed() {
		switch (this.type) {
			case YUD_1GA:
			case YUD_1GB:
			case YUD_3GA:
			case YUD_3GB:
			case YUD_3GC:
			case YUD_4G:
			case YUD_2G:
				return true;
			default:
				return false;
		}
	}
	
	public final boolean isBelow4G() {
		switch (this.type) {
			case YUD_1GA:
			case YUD_1GB:
			case YUD_3GA:
			case YUD_3GB:
			case YUD_3GC:
			case YUD_2G:
				return true;
			default:
				return false;
		}
	}
	
	public final boolean isAtLeast2G() {
		switch (this.type) {
			case YUD_2G:
			case YUD_3GA:
			case YUD_3GB:
			case YUD_3GC:
			case YUD_4G:
				return true;
		}
		return false;
	}
	
	public final String getName() {
		return this.name;
	}
}

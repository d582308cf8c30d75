package com.dalratix.av.avcontroller.command;

/**
 * Eight independent text slots. Every getter returns an empty string for a slot that is unset or
 * set to null, so callers cannot tell an empty value from an absent one. CommandParser fills them
 * from one list entry: 1 element name, 2 Param, 3 Title, 4 RW, 5 and 6 icon on and off, 7 Src_Name,
 * 8 Src_Number.
 */
public final class TextSlots {
	private String text1 = null;
	private String text2 = null;
	private String text3 = null;
	private String text4 = null;
	private String text5 = null;
	private String text6 = null;
	private String text7 = null;
	private String text8 = null;
	
	public final String getText1() {
		if (this.text1 == null) {
			return "";
		}
		return this.text1;
	}
	
	/**
	 * Setters store null as given; only the getters map it to an empty string.
	 */
	public final void setCommand(String text) {
		this.text1 = text;
	}
	
	public final String getText2() {
		if (this.text2 == null) {
			return "";
		}
		return this.text2;
	}
	
	public final void setParam(String text) {
		this.text2 = text;
	}
	
	public final String getText3() {
		if (this.text3 == null) {
			return "";
		}
		return this.text3;
	}
	
	public final void setTitle(String text) {
		this.text3 = text;
	}
	
	public final String getText4() {
		if (this.text4 == null) {
			return "";
		}
		return this.text4;
	}
	
	public final void setReadWrite(String text) {
		this.text4 = text;
	}
	
	public final String getText5() {
		if (this.text5 == null) {
			return "";
		}
		return this.text5;
	}
	
	public final void setIconOn(String text) {
		this.text5 = text;
	}
	
	public final String getText6() {
		if (this.text6 == null) {
			return "";
		}
		return this.text6;
	}
	
	public final void setIconOff(String text) {
		this.text6 = text;
	}
	
	public final String getText7() {
		if (this.text7 == null) {
			return "";
		}
		return this.text7;
	}
	
	public final void setSourceName(String text) {
		this.text7 = text;
	}
	
	public final String getText8() {
		if (this.text8 == null) {
			return "";
		}
		return this.text8;
	}
	
	public final void setSourceNumber(String text) {
		this.text8 = text;
	}
}

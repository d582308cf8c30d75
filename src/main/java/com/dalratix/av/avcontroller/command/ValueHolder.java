/*
 * Pairs an optional text with an optional Integer code. An unset text reads as an empty string,
 * while an unset code reads as null.
 */
package com.dalratix.av.avcontroller.command;

public final class ValueHolder {
	private String text = null;
	private Integer code = null;
	
	public final String getText() {
		if (this.text == null) {
			return "";
		}
		return this.text;
	}
	
	public final void setCode(Integer code) {
		this.code = code;
	}
	
	public final void setText(String text) {
		this.text = text;
	}
	
	public final Integer getCode() {
		if (this.code == null) {
			return null;
		}
		return this.code;
	}
}

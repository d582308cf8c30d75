/*
 * Holds one text string fixed when the object is built.
 */
package com.dalratix.av.playlist;

public final class Label {
	private String text = null; 
	
	public Label(String text) {
		this.text = text;
	}
}

/*
 * Holds one queued command: its type, key and value, an arbitrary payload, optional text and an
 * attempt count that starts at 0.
 */
package com.dalratix.av.avcontroller.icons;

final class CommandMessage {
	final CommandController owner;
	public int attempts;
	public int key;
	public Object payload;
	public String text;
	public int type;
	public int value;

	public CommandMessage(CommandController owner, int type, int key, int value, Object payload) {
		super();
		this.owner = owner;
		this.attempts = 0;
		this.type = type;
		this.key = key;
		this.value = value;
		this.payload = payload;
		this.text = null;
	}

	/**
	 * In the text form, type and key are fixed constants; only value, payload and text come from
	 * the caller.
	 */
	public CommandMessage(CommandController owner, int value, Object payload, String text) {
		this.owner = owner;
		this.attempts = 0;
		this.type = 0x1819;
		this.key = 0x2270004d;
		this.value = value;
		this.payload = payload;
		this.text = text;
	}
}

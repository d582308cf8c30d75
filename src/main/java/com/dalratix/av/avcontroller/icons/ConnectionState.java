package com.dalratix.av.avcontroller.icons;

/**
 * Headphone connection state of a zone (ZoneSettings.setConnectionState), set by DspManager from
 * the receiver's "Connected" / "Not Connected" reply. DEFAULT, before any reply, counts as
 * connected.
 */
public final class ConnectionState {
	public static final int DEFAULT = 0;
	public static final int CONNECTED = 1;
	public static final int DISCONNECTED = 2;

	private ConnectionState() {
	}
}

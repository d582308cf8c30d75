package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Message;

final class ConnectionHandler extends Handler {
	/**
	 * Connection
	 */
	final RemoteConnection connection;
	
	/**
	 * Allocates a new <tt>ConnectionHandler</tt> object
	 * @param connection Connection
	 */
	ConnectionHandler(RemoteConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * handleMessage
	 * @param msg Message
	 */
	@Override
	public final void handleMessage(Message msg) {
		// The message code is read, but no message type causes any action.
		int what = msg.what;
	}
}

/*
 * Holds one queued command: its element path, payload, GET or PUT flag, and the requestId and tag
 * sent back in the Handler message.
 */
package com.dalratix.av.avcontroller.network;

import java.util.ArrayList;

import org.w3c.dom.Node;

public final class AvRequest {
	public AvRequest() {

	}

	public ArrayList params = new ArrayList();
	public int requestId = 0;
	public String payload = null;
	public boolean isPut = false;
	public Node node = null;
	public int tag = -1;
	public int commandCode = 0;
}

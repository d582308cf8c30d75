package com.dalratix.av.avcontroller.command;

import java.util.ArrayList;

import org.w3c.dom.Node;

/** One queued request and the message fields used to report its result. */
public final class PendingRequest {
    public ArrayList params = new ArrayList();
    public int what = 0;
    public String url = null;
	public boolean skipParse = false;
	public Node xmlNode = null;
	/**
	 * what and arg1 are copied into every result Message; arg1 defaults to -1.
	 */
	public int arg1 = -1;
	public int paramId = 0;
	public boolean notifyAll = false;
}

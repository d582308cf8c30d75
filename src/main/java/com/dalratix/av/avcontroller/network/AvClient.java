/*
 * Turns device commands into XML POST requests and runs them on a background RequestWorker thread
 * started by the constructor. queueGet and queueSet map a command code to a path of element names
 * and a payload, then hand a filled AvRequest to enqueue. enqueue appends it to pendingRequests
 * under lock. The worker takes the head of that queue, calls buildPost and reports the outcome to
 * the Handler as a Message. For GET replies, parseResponse extracts the value, and isSameRequest
 * lets one reply answer matching queued GETs.
 */
package com.dalratix.av.avcontroller.network;

import android.os.Handler;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Node;

public final class AvClient {
	/**
	 * Every request is posted to this single URL; the element path goes in the body, not in the
	 * URL.
	 */
	private String baseUrl;
	/**
	 * Guards pendingRequests, which this class and the worker thread both change.
	 */
	final Object lock;
	
    public AvClient(Handler h, String url) {
        baseUrl = url;
        lock = new Object();
        // The Handler is set before the thread starts, so the worker sees it when it sends its
        // first message.
        this.h = h;
    
        // The queue is polled as soon as the constructor returns, and requests are served one at a
        // time, in order.
        Thread thread = new Thread(new RequestWorker(this));
        thread.start();
    }
    
    
    /* ************************************************************************ Feature names ************************************************************************ 
     * */
    
    public static final String[]    inputSources = { "Mediacenter", "Netflix", "YouTube", "Picasa",     "Dropbox",    "Vudu"        };
    
    
    /* ************************************************************************ Public Methods
     * ************************************************************************ 
     * */
    
    public final void stop(){
    	// The worker reads this flag only between passes, so a request already running still
    	// finishes and its message is still sent.
    	this.stopped = true ;
    }
    
    /**
     * An unknown commandCode returns without queueing anything, and the Handler gets no message.
     * Known codes send "GetParam" inside their path, e.g. power gives
     * <Main_Zone><Power_Control><Power>GetParam</Power></Power_Control></Main_Zone>.
     */
    public final void queueGet(int messageType, int commandCode){
    	AvRequest r = new AvRequest();
    	boolean   b ;
    	
    	switch (commandCode) {
	        case 319815681:{ // power
	        	r.params.add("Main_Zone");
	        	r.params.add("Power_Control");
	        	r.params.add("Power");
	        	break;
	        }
	        case 319815682:{ // version
	        	r.params.add("System");
	        	r.params.add("Config");
	        	r.params.add("Version");
	        	break;
	        }
	        case 319815683:{ // destination
	        	r.params.add("System");
	        	r.params.add("Service_Info");
	        	r.params.add("Destination");
	        	break;
	        }
	        case 319815684:{ // features
	        	r.params.add("System");
	        	r.params.add("Config");
	        	r.params.add("Feature_Existence");
	        	break;
	        }
	        case 319815685:{ // input info
	        	r.params.add("Main_Zone");
	        	r.params.add("Input_Info");
	        	r.params.add("Status");
	        	break;
	        }
	        case 319815686:{ // UPnP friendly name
	        	r.params.add("System");
	        	r.params.add("Misc");
	        	r.params.add("Network");
	        	r.params.add("UPnP_Friendly_Name");
	        	break;
	        }
	        default: return;
    	}
        
        b = r.params == null;
        if (b)return;

        r.isPut       = false;
        r.payload     = "GetParam";
  
        // messageType comes back as Message.what and tag as arg1, so the caller matches replies by
        // messageType.
        r.requestId   = messageType;
        r.tag         = 0;
        r.commandCode = commandCode;
        
        enqueue(r);
    	
    }
    
    /**
     * The three codes carry their payload in param; an unknown code returns without queueing.
     */
    public final void queueSet(int messageType, int commandCode, Object param){
        String    payLoad;
    	AvRequest r = new AvRequest();
    	boolean   b ;
    	
        switch (commandCode) {
        	
	        case 303038465: // remote control code
	        	
	        	r.params.add("Main_Zone");
	        	r.params.add("Remote_Control");
	        	r.params.add("RC_Code");
	        	
	        	// The remote-control code is sent as given, with no XML escaping, unlike the other
	        	// two commands.
	        	b = !(param instanceof String);
	        	if (b) {
	        		r.payload = null;
	        		break;
	        	}
	        	
	        	payLoad   = (String) param;
	        	r.payload = payLoad;
	        	
	        	break;
	        	
	        case 571473922: // rename device
	        	
	        	r.params.add("System");
	        	r.params.add("Misc");
	        	r.params.add("Network");
	        	r.params.add("UPnP_Friendly_Name");
	        	
	        	b = param instanceof String;
	        	if (b) {
	        		// The name goes into element text, so &, < and > are escaped, e.g. "A&B" is
	        		// sent as "A&amp;B".
	        		payLoad   = XmlResponse.escapeXml((String) param);
	        		r.payload = payLoad;
		        } else
	        		r.payload = null;
	        	
	        	break;
	        	
	        case 571473923: // home menu

	        	r.params.add("Main_Zone");
	        	r.params.add("DirectCall");
	        	r.params.add("Home_Menu");

	        	b = param instanceof String;
	        	if (b) {
	        		payLoad   = XmlResponse.escapeXml((String) param);
	        		r.payload = payLoad;
		        	
	        	} else r.payload = null;
	        	
	        	break;
	        
	        default: return;
        }
    	
        b = r.params != null;
        if (b) {
        
	        // A param that is not a String leaves the payload null, and the request is dropped
	        // without any message to the Handler.
	        b = r.payload == null;
	        if (b)
	        	return;
		     
	        // PUT requests get no parsed reply; the worker sends obj null on success.
	        r.isPut     = true;
            r.requestId = messageType;
        	r.tag       = 0;
        	r.commandCode = commandCode;
            
        	enqueue(r);
        }
    }
    
    
    /* ************************************************************************ Private Methods
     * ************************************************************************ 
     * */
    
    private void enqueue(AvRequest r){
        synchronized (lock) {
            // The size is checked before adding, so the queue can grow to 65 entries (64 plus
            // one). The queue includes the head the worker is serving. A request refused here is
            // lost with no message to the Handler.
            if (pendingRequests.size() > 64)
            	return;
            
            pendingRequests.add(r);
        }
    }
    
    
    /* ************************************************************************ Request Assembly
     * ************************************************************************ 
     * */
    
    static boolean isSameRequest(AvRequest r1, AvRequest r2){
    	boolean b ; 
    	
    	// Two requests match only when both exist, both are GETs and their paths have the same
    	// length and are equal element by element, ignoring case. Payload, requestId, tag and
    	// commandCode are not compared.
    	b = r1 == null || r2 == null;
    	if (b)
    		return false;
    	
    	// only GET requests can share a response
    	b = r1.isPut || r2.isPut;
    	if (b)  
        	return false;
    	
        b = r1.params == null || r2.params == null;
    	if (b)
    		return false;
        
    	b = r1.params.size() != r2.params.size();
    	if (b)
        	return false;

    	ArrayList params1 = new ArrayList(r1.params);
    	ArrayList params2 = new ArrayList(r2.params);
    	int len = params1.size();
		int n   = 0;
		while (true) {
    		b = n < len;
    		if (!b)
    	    	break;
    	    	
        	String st1 = (String)params1.get(n);
        	String st2 = (String)params2.get(n);
        	
        	b = !(st1.toString().equalsIgnoreCase(st2.toString()));
        	if (b)
            	return false;
        	
        	n++;
        }
        
        return true;
    }
    
    /**
     * Returns null for a null path or when HttpPost rejects baseUrl. Otherwise the POST body is
     * the payload wrapped in one element per path entry, inside a root whose cmd attribute is PUT
     * or GET.
     */
    HttpPost buildPost(ArrayList params, String payload, boolean isPut){
    	boolean      b ;
    	ArrayList    params2;
    	HttpPost     res;
    	String       str;
    	StringEntity e;
    	String str1,str2,str3;

        try {
        	b = params == null;
        	if (b) return null;
            
        	params2 = new ArrayList(params);
            
            res = new HttpPost(baseUrl);
            res.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
            res.addHeader("User-Agent",   "AV_CONTROLLER/4.00 (Android)");
            res.addHeader("Accept",       "*/*");
            res.addHeader("Accept-Language","en-us");

        } catch (IllegalArgumentException er) {
        	return null;
        }

        // Wrapping goes from the last path entry to the first, so the last entry ends up
        // innermost. For example [System, Config, Version] with "GetParam" gives
        // <System><Config><Version>GetParam</Version></Config></System>.
        while (params2.size() != 0) {
            int n2 = params2.size() - 1;
            str1   = (String) params2.get(n2);
            
            payload = "<" + str1 + ">" + payload + "</" + str1 + ">";
            params2.remove(n2);
        }

        if (isPut)
            str2 = "<?xml version=\"1.0\" encoding=\"utf-8\"?><YAMAHA_AV cmd=\"PUT\">";
        else
            str2 = "<?xml version=\"1.0\" encoding=\"utf-8\"?><YAMAHA_AV cmd=\"GET\">";
        
        str3 = "</YAMAHA_AV>";
        str  = str2 + payload + str3;
        
        try {
            e = new StringEntity(str, "UTF-8");
        } catch (UnsupportedCharsetException ex) {
            ex.printStackTrace();
            return null;
        }
        
        res.setEntity(e);
        
        return res;
    }
    
    
    
    /* ************************************************************************ Response Parsing
     * ************************************************************************ 
     * */
    
    static Object parseResponse(String xml, ArrayList path, int commandCode){
    	// the features request yields the list of available features
    	if (commandCode == 319815684) {
    		// The features request walks from the root down the path, then lists each inputSources
    		// name whose child text is exactly "Available". Unlike parseValue, this branch does
    		// not check the RC attribute, and it returns an ArrayList instead of a String.
    		Node node = new XmlResponse(xml).getRoot();
    		boolean isRoot = XmlResponse.hasNodeName(node, "YAMAHA_AV");
    		int n = 0;
    		if (isRoot) {
    			String name = (String) path.get(0);
    			boolean found = true;
    			int index = 1;
    			while (true) {
    				if (name == null) {
    					found = false;
    					break;
    				}
    				// findChild returns null for a null parent, so once an element is missing,
    				// node stays null. The loop then runs until the names run out and clears
    				// found. For example [System, Config, Feature_Existence] stops with node set
    				// only when all three exist.
    				node = XmlResponse.findChild(node, name);
    				if (node != null && index == path.size())
    					break;
    				name = index < path.size() ? (String) path.get(index) : null;
    				index++;
    			}
    			if (!found)
    				node = null;
    		} else {
    			node = null;
    		}
    		if (node == null)
    			return null;
    		
    		ArrayList available = new ArrayList();
    		for (; n < inputSources.length; n++) {
    			String name = inputSources[n];
    			// A child with no content is skipped, so an empty element followed by one of the
    			// same name with text still matches the second.
    			Node child = XmlResponse.findAvailableChild(node, name);
    			if (child != null && "Available".equals(XmlResponse.getNodeText(child)))
    				available.add(name);
    		}
    		// A path that exists but has no "Available" entries gives an empty list, not null.
    		return available;
    	}
    	return ResponseParser.parseValue(xml, path);
    }
    
    /* ************************************************************************ Instance Variables
     * ************************************************************************ 
     * */
    
    ArrayList pendingRequests = new ArrayList();
    /**
     * Receives every result Message; it is read by the worker thread.
     */
    Handler   h               = null;
    int       tagCounter      = 0;
    /**
     * volatile because stop() writes it on the caller's thread and the worker reads it in its
     * loop.
     */
    volatile boolean stopped  = false;
}

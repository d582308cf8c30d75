/*
 * Returns the text of the element at the given path in a response, or null. It gives null unless
 * the root is the expected element with RC attribute 0 and every path element is present.
 */
package com.dalratix.av.avcontroller.network;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class ResponseParser {
	public ResponseParser() {

	}

	public static String parseValue(String xml, ArrayList path) {
		XmlResponse xmlResponse = new XmlResponse(xml);
		Node node = xmlResponse.getRoot(); //YAMAHA_AV
				
		//	if not YAMAHA_AV Node,return null
		if(!(XmlResponse.hasNodeName(node, "YAMAHA_AV"))) return null;

		//	check RC
		String strRC = null;
		NamedNodeMap pAttributes = node.getAttributes();
		if (pAttributes != null) {
			Node pName = pAttributes.getNamedItem("RC");
			if (pName != null) strRC = pName.getNodeValue();
		}
		if (strRC == null) return null;
		// A non-numeric RC throws NumberFormatException instead of returning null.
		if (Integer.parseInt(strRC) != 0) return null;
		
		
		//	path analyze
		boolean bChanged = false;
		int intI = 0;
		// An empty path throws IndexOutOfBoundsException here.
		String keyName = (String)path.get(intI++);
		while(keyName != null) {
			node = XmlResponse.findChild(node, keyName);
			if (node != null) {
				// Success needs the last path element to be found. If a middle element is missing,
				// node stays null, because findChild returns null for a null parent.
				if (intI == path.size()) {
					bChanged = true;
					break;
				}
			}
			keyName = intI < path.size() ? (String)path.get(intI++) : null;
		}
		
		if(!bChanged) return null;
		
		return XmlResponse.getNodeText(node);
	}
}

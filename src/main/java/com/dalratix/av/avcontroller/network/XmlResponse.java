/*
 * Parses a response string into a DOM tree and offers static helpers to find child elements, read
 * their text and escape outgoing text. A failed parse leaves the root null. Every helper returns
 * null or false for a null node, so callers can chain lookups and check only the final result.
 */
package com.dalratix.av.avcontroller.network;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class XmlResponse {
    public XmlResponse(String s){
    	DocumentBuilder      newDocumentBuilder;
    	Document             document;
    	DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
    	try {
    		// refuse DOCTYPE declarations where the parser supports it
    		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	} catch (ParserConfigurationException e) {
    		// feature not supported by this parser
    	}
        // Any parse error, including malformed XML, makes the root null instead of throwing.
        try {
            newDocumentBuilder = documentBuilderFactory.newDocumentBuilder();
            
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(s));
            
            document = newDocumentBuilder.parse(is);
            root = document.getDocumentElement();
        } catch (Exception e) {
            root = null;
        }
    }
    
    
    /**
     * Only &, > and < are escaped, which is enough for element text but not for text inside quoted
     * attributes.
     */
    public final static String escapeXml(String xml){
    	boolean  b  = xml == null;
    	String   res;
        
    	if (b) return null;

        // & is replaced first so the & of the entities added next is not escaped again: "a<b&c"
        // becomes "a&lt;b&amp;c".
        res = xml.replaceAll("&",   "&amp;");
        res = res.replaceAll(">",   "&gt;");
        res = res.replaceAll("<",   "&lt;");
        
        return res;
    }

    
    /**
     * Joins the values of the node's direct children, then decodes entities. An element with no
     * children, such as an empty element, gives null, not an empty string.
     */
    public final static String getNodeText(Node node){
    	boolean b  = node == null;
        Node    node2;
        String  res;
        String  nodeValue;
    	
        if (b) return null;

        node2 = node.getFirstChild();
        b = node2 == null;
        if (b) return null;

        res = "";
        
        while (node2 != null) {
        	nodeValue = node2.getNodeValue() ;
            res = res + nodeValue;
            
            try {
                node2 = node2.getNextSibling();
            } catch (IndexOutOfBoundsException ex) {
                node2 = null;
            }
        }

        res = res.replaceAll("&lt;",   "<");
        res = res.replaceAll("&gt;",   ">");
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;" rather than "<".
        res = res.replaceAll("&amp;",  "&");
        res = res.replaceAll("&apos;", "\'");
        res = res.replaceAll("&quot;", "\"");
        return res;
    }
    
    /**
     * The name match is exact and case-sensitive, unlike isSameRequest, which ignores case.
     */
    public final static boolean hasNodeName(Node node, String name){
    	boolean   b = node == null;
        String    sNodeName;
        
    	if (b)
    		return false ;

        b = name == null;
        if (b)
        	return false ;

        sNodeName  = node.getNodeName();
        b          = sNodeName.equals(name);

        return b ;
    }
    
    /**
     * Searches only direct children and returns the first one with the name; deeper descendants
     * are not searched.
     */
    public final static Node findChild(Node node, String name){
    	boolean b   = node == null;
        Node    child;
        
    	if (b)
    		return null;

        b = name == null;
        if (b)
        	return null;

        child = node.getChildNodes().item(0);
        
        while (child != null) {
        	
            b = hasNodeName(child, name);
            if (b)
            	return child;

            try {
                child = child.getNextSibling();
            } catch (IndexOutOfBoundsException ex) {
                child = null;
            }
        }

        return null;
    }
    
    /**
     * Like findChild, but skips same-named children whose getNodeText is null, so it returns the
     * first one that has content.
     */
    public final static Node findAvailableChild(Node node, String name){
        boolean  b   = node == null;
        Node     child;
        
    	if (b)
    		return null;

        b = name == null;
        if (b)
        	return null;

        child = node.getChildNodes().item(0);
        
        while (child != null) {
        	
            b   = hasNodeName(child, name);
            b   = b && getNodeText(child) != null;
            
            if (b)
            	return child;
            

            try {
                child = child.getNextSibling();
            } catch (IndexOutOfBoundsException ex) {
                child = null;
            }
        }

        return null;
    }
    
    /**
     * Null when the constructor failed to parse the input.
     */
    public final Node getRoot(){
        return this.root;
    }

    private Element root = null;
}

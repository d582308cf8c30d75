/*
 * Parses an XML string into a DOM tree and provides static helpers that walk a node's direct
 * children, match them by exact node name or text, read attributes and unescape text. The
 * constructor swallows any parse failure and leaves the root null, so check getRoot before using
 * the result. The finder helpers return null rather than throwing when the parent is null.
 */
package com.dalratix.av.avcontroller.command;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class XmlUtil {
    private Element root = null;

    public XmlUtil(final String xmlString) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {
            // keep external entities out of the parsed document
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(xmlString));
            // Any exception, whether from malformed XML or a null string, ends here and leaves
            // root null.
            root = db.parse(source).getDocumentElement();
        } catch (Exception e) {
            root = null;
        }

    }

    /**
     * Only &, > and < are replaced; quotes and apostrophes pass through unchanged.
     */
    public static String escapeXml(final String input) {
        // & is replaced first so the entities added afterwards are not escaped again: "a<b&c"
        // becomes "a&lt;b&amp;c".
        return input == null ? null : input.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;");
    }

    /**
     * Joins the values of the node's direct children. It returns null for a null node or one with
     * no children, so an empty element gives null, not "". The parser has already decoded entities
     * once, and the replacements below decode a second level, turning a text node holding "a&lt;b"
     * into "a<b".
     */
    public static String getTextContent(final Node node) {
        if (node == null) {
            return null;
        }

        Node child = node.getFirstChild();

        if (child == null) {
            return null;
        }

        String result = "";

        while (child != null) {
            result = result + child.getNodeValue();

            try {
                // An IndexOutOfBoundsException while stepping ends the walk and keeps the text
                // collected so far.
                child = child.getNextSibling();
            } catch (final IndexOutOfBoundsException ex) {
                child = null;
            }
        }

        result = result.replaceAll("&lt;", "<");
        result = result.replaceAll("&gt;", ">");
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as the literal text "&lt;".
        result = result.replaceAll("&amp;", "&");
        result = result.replaceAll("&apos;", "'");
        result = result.replaceAll("&quot;", "\"");
        return result;
    }

    /**
     * Returns the first direct child with the given name whose text equals value exactly. A null
     * parent or value gives null, and a null name matches nothing.
     */
    public static Node findChildByNameAndValue(final Node parent, final String name, final String value) {
        if (parent != null && value != null) {
            for (Node child = parent.getChildNodes().item(0); child != null; ) {
                if (hasNodeName(child, name)) {
                    String textContent = getTextContent(child);
                    if (textContent != null && value.equals(textContent)) {
                        return child;
                    }
                }

                try {
                    child = child.getNextSibling();
                } catch (final IndexOutOfBoundsException ex) {
                    child = null;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * getNodeName includes any prefix and the match is case-sensitive, so "Body" does not match an
     * element written as s:Body.
     */
    public static boolean hasNodeName(final Node node, final String name) {
        return node != null && name != null ? node.getNodeName().equals(name) : false;
    }

    public static Node findChildByName(final Node parent, final String name) {
        if (parent != null && name != null) {
            for (Node child = parent.getChildNodes().item(0); child != null; ) {
                if (hasNodeName(child, name)) {
                    return child;
                }

                try {
                    child = child.getNextSibling();
                } catch (final IndexOutOfBoundsException ex) {
                    child = null;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Unlike findChildByName, this skips matching children that have no content, so for
     * <a/><a>x</a> it returns the second one.
     */
    public static Node findNonEmptyChild(final Node parent, final String name) {
        if (parent == null) {
            return null;
        }

        Node child = parent.getChildNodes().item(0);

        while (child != null) {
            Node result;

            if (hasNodeName(child, name) && getTextContent(child) != null) {
                result = child;
                return result;
            }

            try {
                child = child.getNextSibling();
            } catch (final IndexOutOfBoundsException ex) {
                child = null;
            }
        }

        return null;
    }

    /**
     * node must not be null. A node without attributes, such as a text node, gives null, and so
     * does a missing attribute.
     */
    public static String getAttribute(final Node node, final String attributeName) {
        NamedNodeMap attributes = node.getAttributes();

        if (attributes == null) {
            return null;
        }

        Node attribute = attributes.getNamedItem(attributeName);

        return attribute == null ? null : attribute.getNodeValue();
    }

    public final Node getRoot() {
        return root;
    }
}

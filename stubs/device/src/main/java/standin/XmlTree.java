// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A device's state as one XML element tree addressed by element paths such as
 * Main_Zone/Volume/Lvl/Val. Control GETs copy subtrees out of it and PUTs merge values into it, so
 * what a PUT stored is what the next GET returns.
 */
final class XmlTree {
    private final Document doc;
    private final Element root;

    XmlTree(String seedXml) {
        doc = parse(seedXml);
        root = doc.getDocumentElement();
    }

    Element root() {
        return root;
    }

    static Document parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad XML: " + e.getMessage(), e);
        }
    }

    static Document newDocument() {
        try {
            return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String serialize(Node node) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Element> children(Node node) {
        List<Element> list = new ArrayList<>();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) c);
            }
        }
        return list;
    }

    static Element child(Node node, String name) {
        for (Element c : children(node)) {
            if (c.getTagName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    static String[] split(String path) {
        return path.split("/");
    }

    /** The element at path, or null. */
    Element find(String path) {
        Element e = root;
        for (String part : split(path)) {
            e = child(e, part);
            if (e == null) {
                return null;
            }
        }
        return e;
    }

    /** The element at path, created with any missing parents. */
    Element ensure(String path) {
        Element e = root;
        for (String part : split(path)) {
            Element c = child(e, part);
            if (c == null) {
                c = doc.createElement(part);
                e.appendChild(c);
            }
            e = c;
        }
        return e;
    }

    String text(String path) {
        Element e = find(path);
        return e == null ? null : e.getTextContent();
    }

    int number(String path, int fallback) {
        String t = text(path);
        try {
            return t == null ? fallback : Integer.parseInt(t.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    void set(String path, String text) {
        Element e = ensure(path);
        while (e.getFirstChild() != null) {
            e.removeChild(e.getFirstChild());
        }
        e.setTextContent(text);
    }

    void set(String path, int value) {
        set(path, Integer.toString(value));
    }

    /** Replaces the children of path by the given XML fragment (one or more elements). */
    void replace(String path, String fragmentXml) {
        Element e = ensure(path);
        while (e.getFirstChild() != null) {
            e.removeChild(e.getFirstChild());
        }
        Element wrapper = parse("<w>" + fragmentXml + "</w>").getDocumentElement();
        for (Element c : children(wrapper)) {
            e.appendChild(doc.importNode(c, true));
        }
    }

    void remove(String path) {
        Element e = find(path);
        if (e != null) {
            e.getParentNode().removeChild(e);
        }
    }

    /**
     * Merges a request element into the state element of the same name: a leaf overwrites the
     * stored text, an element with children merges child by child, creating what is missing.
     */
    void merge(Element target, Element source) {
        List<Element> kids = children(source);
        if (kids.isEmpty()) {
            while (target.getFirstChild() != null) {
                target.removeChild(target.getFirstChild());
            }
            target.setTextContent(source.getTextContent());
            return;
        }
        if (children(target).isEmpty()) {
            target.setTextContent("");
        }
        for (Element k : kids) {
            Element t = child(target, k.getTagName());
            if (t == null) {
                t = doc.createElement(k.getTagName());
                target.appendChild(t);
            }
            merge(t, k);
        }
    }
}

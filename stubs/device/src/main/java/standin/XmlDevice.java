// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XML control protocol both stand-in devices speak: a POSTed request
 * {@code <ROOT cmd="GET|PUT"><A><B>...</B></A></ROOT>} names an element path; GET answers the
 * stored subtree at that path in the same nesting with {@code rsp="GET" RC="0"}, PUT hands the value
 * to the device, which stores it or acts on it. Unknown paths answer a non-zero RC.
 */
abstract class XmlDevice {
    /** RC values of the replies. */
    static final int RC_OK = 0;
    static final int RC_BAD_REQUEST = 1;
    static final int RC_NO_PATH = 2;
    static final int RC_BAD_VALUE = 4;

    final XmlTree tree;
    private final List<String> log = new ArrayList<>();

    XmlDevice(String seedXml) {
        tree = new XmlTree(seedXml);
    }

    /** Called before a GET reads path, to bring derived values up to date. */
    void beforeGet(String path) {
    }

    /**
     * Handles a PUT of value (an element whose children or text are the new value) at path.
     * Returns an RC; the default merges the value into the tree.
     */
    int put(String path, Element value) {
        Element target = tree.ensure(path);
        tree.merge(target, value);
        return RC_OK;
    }

    synchronized List<String> requestLog() {
        return new ArrayList<>(log);
    }

    /** Answers one control request body. */
    synchronized String control(String body) {
        Element req;
        try {
            req = XmlTree.parse(body).getDocumentElement();
        } catch (IllegalArgumentException e) {
            return reply("UNKNOWN", RC_BAD_REQUEST, null);
        }
        String cmd = req.getAttribute("cmd");
        if (!Literals.ROOT.equals(req.getTagName()) || !("GET".equals(cmd) || "PUT".equals(cmd))) {
            return reply(cmd, RC_BAD_REQUEST, null);
        }
        // Descend while the request has exactly one element child and no value text of its own.
        List<String> parts = new ArrayList<>();
        Element node = req;
        while (true) {
            List<Element> kids = XmlTree.children(node);
            if (kids.size() != 1) {
                break;
            }
            Element only = kids.get(0);
            if ("PUT".equals(cmd) && XmlTree.children(only).isEmpty()) {
                // The innermost element of a PUT carries the value.
                parts.add(only.getTagName());
                node = only;
                break;
            }
            parts.add(only.getTagName());
            node = only;
        }
        String path = String.join("/", parts);
        if (parts.isEmpty()) {
            return reply(cmd, RC_BAD_REQUEST, null);
        }
        if ("GET".equals(cmd)) {
            if (!"GetParam".equals(node.getTextContent().trim()) || !XmlTree.children(node).isEmpty()) {
                log.add("GET " + path + " -> RC " + RC_BAD_REQUEST);
                return reply(cmd, RC_BAD_REQUEST, null);
            }
            beforeGet(path);
            Element stored = tree.find(path);
            if (stored == null) {
                log.add("GET " + path + " -> RC " + RC_NO_PATH);
                System.err.println("[stand-in] GET of unknown path " + path);
                return reply(cmd, RC_NO_PATH, null);
            }
            log.add("GET " + path);
            return reply(cmd, RC_OK, stored);
        }
        int rc = put(path, node);
        log.add("PUT " + path + " = " + summary(node) + (rc == RC_OK ? "" : " -> RC " + rc));
        return reply(cmd, rc, null);
    }

    private static String summary(Element value) {
        if (XmlTree.children(value).isEmpty()) {
            return value.getTextContent();
        }
        String s = XmlTree.serialize(value);
        return s.length() > 200 ? s.substring(0, 200) + "..." : s;
    }

    /** Builds {@code <ROOT rsp=".." RC=".."><path...>copy of stored</path...></ROOT>}. */
    private String reply(String cmd, int rc, Element stored) {
        Document d = XmlTree.newDocument();
        Element r = d.createElement(Literals.ROOT);
        r.setAttribute("rsp", cmd == null || cmd.isEmpty() ? "GET" : cmd);
        r.setAttribute("RC", Integer.toString(rc));
        d.appendChild(r);
        if (stored != null) {
            // Rebuild the ancestors of stored (below the tree root) around a deep copy of it.
            List<Element> chain = new ArrayList<>();
            for (Node n = stored; n != null && n != tree.root(); n = n.getParentNode()) {
                chain.add(0, (Element) n);
            }
            Element at = r;
            for (int i = 0; i < chain.size() - 1; i++) {
                Element e = d.createElement(chain.get(i).getTagName());
                at.appendChild(e);
                at = e;
            }
            at.appendChild(d.importNode(stored, true));
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + XmlTree.serialize(r);
    }
}

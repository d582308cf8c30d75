// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The SOAP side of the stand-in's UPnP services (AVTransport, ContentDirectory): the action element
 * of a request, its arguments, and the reply and fault envelopes ({HTTP status, body}).
 */
final class Soap {
    private Soap() {
    }

    /**
     * The action element of a request body for service, named as the SOAPACTION header names it;
     * null when the header names another service or the body holds no such element.
     */
    static Element action(String soapAction, String service, String body) {
        String action = soapAction == null ? "" : soapAction.replace("\"", "").trim();
        int hash = action.indexOf('#');
        if (hash < 0 || !action.substring(0, hash).equals(service)) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element envBody = child(f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement(), "Body");
            return envBody == null ? null : child(envBody, action.substring(hash + 1));
        } catch (Exception e) {
            return null;
        }
    }

    private static Element child(Node parent, String local) {
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && local.equals(c.getLocalName())) {
                return (Element) c;
            }
        }
        return null;
    }

    /** The text of the action's argument name, "" when it is missing. */
    static String arg(Element action, String name) {
        Element e = child(action, name);
        return e == null ? "" : e.getTextContent();
    }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + inner + "</s:Body></s:Envelope>";
    }

    static Object[] ok(String service, String action, String out) {
        return new Object[]{200, envelope("<u:" + action + "Response xmlns:u=\"" + service + "\">" + out + "</u:" + action + "Response>")};
    }

    static Object[] fault(int code, String text) {
        return new Object[]{500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode><errorDescription>"
                + text + "</errorDescription></UPnPError></detail></s:Fault>")};
    }
}

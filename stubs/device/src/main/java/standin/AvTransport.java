// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The receiver's UPnP AVTransport service for playing files a phone serves: SetAVTransportURI,
 * Play, Pause, Stop and GetTransportInfo over SOAP. Play really fetches the URI from the phone's
 * HTTP server (from the receiver's own address, as a renderer does) and records how many bytes
 * arrived; the track then counts as playing for {@link #trackMillis} and ends (STOPPED).
 */
final class AvTransport {
    static final String SERVICE = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String CONTROL_PATH = "/AVTransport/ctrl";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /** One fetch of a played URI: the URI, HTTP status and the body bytes received. */
    static final class Fetch {
        final String uri;
        final int status;
        final long bytes;

        Fetch(String uri, int status, long bytes) {
            this.uri = uri;
            this.status = status;
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return uri + " -> HTTP " + status + ", " + bytes + " bytes";
        }
    }

    private final String address;
    private final long trackMillis;
    private String uri = "";
    private String state = "NO_MEDIA_PRESENT";
    /** Increases on every change of URI or state, so a finishing fetch knows if it is still current. */
    private int generation;
    private final List<Fetch> fetches = new ArrayList<>();

    AvTransport(String address, long trackMillis) {
        this.address = address;
        this.trackMillis = trackMillis;
    }

    synchronized List<Fetch> fetches() {
        return new ArrayList<>(fetches);
    }

    synchronized String state() {
        return state;
    }

    /** Answers one SOAP request; returns {HTTP status, body}. */
    Object[] handle(String soapAction, String body) {
        String action = soapAction == null ? "" : soapAction.replace("\"", "").trim();
        int hash = action.indexOf('#');
        if (hash < 0 || !action.substring(0, hash).equals(SERVICE)) {
            return fault(401, "Invalid Action");
        }
        action = action.substring(hash + 1);
        Element args;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            Element envBody = first(d.getDocumentElement(), SOAP_NS, "Body");
            args = envBody == null ? null : first(envBody, SERVICE, action);
        } catch (Exception e) {
            return fault(402, "Invalid Args");
        }
        if (args == null || !"0".equals(arg(args, "InstanceID"))) {
            return fault(args == null ? 402 : 718, args == null ? "Invalid Args" : "Invalid InstanceID");
        }
        synchronized (this) {
            switch (action) {
                case "SetAVTransportURI": {
                    String u = arg(args, "CurrentURI");
                    if (u == null || u.isEmpty()) {
                        return fault(402, "Invalid Args");
                    }
                    uri = u;
                    state = "STOPPED";
                    generation++;
                    return ok(action, "");
                }
                case "Play": {
                    if (uri.isEmpty()) {
                        return fault(701, "Transition not available");
                    }
                    boolean resume = "PAUSED_PLAYBACK".equals(state);
                    state = "PLAYING";
                    generation++;
                    if (!resume) {
                        int g = generation;
                        String u = uri;
                        Thread th = new Thread(() -> fetchAndPlay(u, g), "stand-in renderer fetch");
                        th.setDaemon(true);
                        th.start();
                    }
                    return ok(action, "");
                }
                case "Pause":
                    if (!"PLAYING".equals(state)) {
                        return fault(701, "Transition not available");
                    }
                    state = "PAUSED_PLAYBACK";
                    generation++;
                    return ok(action, "");
                case "Stop":
                    if ("NO_MEDIA_PRESENT".equals(state)) {
                        return fault(701, "Transition not available");
                    }
                    state = "STOPPED";
                    generation++;
                    return ok(action, "");
                case "GetTransportInfo":
                    return ok(action, "<CurrentTransportState>" + state + "</CurrentTransportState>"
                            + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>");
                default:
                    return fault(401, "Invalid Action");
            }
        }
    }

    /** Fetches the URI (loopback hosts only), records it, then ends the track after trackMillis. */
    private void fetchAndPlay(String u, int g) {
        Fetch fetch = fetch(u);
        synchronized (this) {
            fetches.add(fetch);
            if (fetch.status / 100 != 2 && generation == g) {
                state = "STOPPED";
                generation++;
                return;
            }
        }
        try {
            Thread.sleep(trackMillis);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            if (generation == g) {
                state = "STOPPED";
                generation++;
            }
        }
    }

    private Fetch fetch(String u) {
        try {
            URI target = URI.create(u);
            InetAddress host = InetAddress.getByName(target.getHost());
            if (!"http".equals(target.getScheme()) || !host.isLoopbackAddress()) {
                System.err.println("[stand-in] not fetching a non-loopback URI: " + u);
                return new Fetch(u, -1, 0);
            }
            int port = target.getPort() < 0 ? 80 : target.getPort();
            try (Socket s = new Socket()) {
                s.bind(new InetSocketAddress(address, 0));
                s.connect(new InetSocketAddress(host, port), 3000);
                s.setSoTimeout(10000);
                String path = target.getRawPath() + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
                OutputStream out = s.getOutputStream();
                out.write(("GET " + path + " HTTP/1.1\r\nHost: " + target.getHost() + ":" + port
                        + "\r\nUser-Agent: StandIn/1.0 UPnP/1.0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                InputStream in = s.getInputStream();
                String statusLine = line(in);
                int status = Integer.parseInt(statusLine.split(" ")[1]);
                long length = -1;
                for (String h; !(h = line(in)).isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                        length = Long.parseLong(h.substring(colon + 1).trim());
                    }
                }
                // Reads the announced length (the server may keep the connection open until the
                // client closes it), or up to the end of the stream when no length was given.
                long bytes = 0;
                byte[] buf = new byte[8192];
                while (length < 0 || bytes < length) {
                    int n = in.read(buf, 0, length < 0 ? buf.length : (int) Math.min(buf.length, length - bytes));
                    if (n < 0) {
                        break;
                    }
                    bytes += n;
                }
                return new Fetch(u, status, bytes);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[stand-in] fetch of " + u + " failed: " + e);
            return new Fetch(u, -1, 0);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private static Element first(Node parent, String ns, String local) {
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && ns.equals(c.getNamespaceURI()) && local.equals(c.getLocalName())) {
                return (Element) c;
            }
        }
        return null;
    }

    private static String arg(Element args, String name) {
        for (Node c = args.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && name.equals(c.getLocalName())) {
                return c.getTextContent();
            }
        }
        return null;
    }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + SOAP_NS
                + "\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + inner + "</s:Body></s:Envelope>";
    }

    private static Object[] ok(String action, String out) {
        return new Object[]{200, envelope("<u:" + action + "Response xmlns:u=\"" + SERVICE + "\">" + out + "</u:" + action + "Response>")};
    }

    private static Object[] fault(int code, String text) {
        return new Object[]{500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode><errorDescription>"
                + text + "</errorDescription></UPnPError></detail></s:Fault>")};
    }
}

// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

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

import org.w3c.dom.Element;

/**
 * The receiver's UPnP AVTransport service for playing files a phone serves: SetAVTransportURI,
 * Play, Pause, Stop and GetTransportInfo over SOAP. Play really fetches the URI from the phone's
 * HTTP server (from the receiver's own address, as a renderer does) and records how many bytes
 * arrived; the track then counts as playing for {@link #trackMillis} and ends (STOPPED).
 */
final class AvTransport {
    static final String SERVICE = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String CONTROL_PATH = "/AVTransport/ctrl";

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
    /** Each action asked of it but the state polls (GetTransportInfo), oldest first. */
    private final List<String> log = new ArrayList<>();

    AvTransport(String address, long trackMillis) {
        this.address = address;
        this.trackMillis = trackMillis;
    }

    synchronized List<Fetch> fetches() {
        return new ArrayList<>(fetches);
    }

    synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    synchronized String state() {
        return state;
    }

    /** Answers one SOAP request; returns {HTTP status, body}. */
    Object[] handle(String soapAction, String body) {
        Element args = Soap.action(soapAction, SERVICE, body);
        if (args == null) {
            return Soap.fault(401, "Invalid Action");
        }
        String action = args.getLocalName();
        if (!"0".equals(Soap.arg(args, "InstanceID"))) {
            return Soap.fault(718, "Invalid InstanceID");
        }
        synchronized (this) {
            if (!"GetTransportInfo".equals(action)) {
                log.add(action + ("SetAVTransportURI".equals(action) ? " " + Soap.arg(args, "CurrentURI") : ""));
            }
            switch (action) {
                case "SetAVTransportURI": {
                    String u = Soap.arg(args, "CurrentURI");
                    if (u.isEmpty()) {
                        return Soap.fault(402, "Invalid Args");
                    }
                    uri = u;
                    state = "STOPPED";
                    generation++;
                    return Soap.ok(SERVICE, action, "");
                }
                case "Play": {
                    if (uri.isEmpty()) {
                        return Soap.fault(701, "Transition not available");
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
                    return Soap.ok(SERVICE, action, "");
                }
                case "Pause":
                    if (!"PLAYING".equals(state)) {
                        return Soap.fault(701, "Transition not available");
                    }
                    state = "PAUSED_PLAYBACK";
                    generation++;
                    return Soap.ok(SERVICE, action, "");
                case "Stop":
                    if ("NO_MEDIA_PRESENT".equals(state)) {
                        return Soap.fault(701, "Transition not available");
                    }
                    state = "STOPPED";
                    generation++;
                    return Soap.ok(SERVICE, action, "");
                case "GetTransportInfo":
                    return Soap.ok(SERVICE, action, "<CurrentTransportState>" + state + "</CurrentTransportState>"
                            + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>");
                default:
                    return Soap.fault(401, "Invalid Action");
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
}

// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in devices on one loopback address: the receiver's HTTP server (description,
 * unit description, XML control) on port 8080, the BD player's on port 50100, the SSDP responder on
 * UDP 1900 and a Wake-on-LAN listener on UDP 9 (skipped when that port cannot be bound). The app
 * finds them by SSDP when started with -Davcontroller.ssdp.address=&lt;address&gt; (and sends
 * Wake-on-LAN there with -Davcontroller.wol.address=&lt;address&gt;), or by manual IP entry of the
 * address. Only loopback addresses are accepted. With -Dstandin.unitVersion=11.0 the receiver's unit
 * description names generation 11 (default 1.2): the app then binds its JSON API layer, and the
 * server source plays media-server items by URI (the phone browses the media server itself).
 */
public final class StandIn {
    public static final String DEFAULT_ADDRESS = "127.0.0.2";
    public static final int RECEIVER_PORT = 8080;
    public static final int BD_PORT = 50100;
    public static final int SSDP_PORT = 1900;
    public static final int WOL_PORT = 9;
    public static final int MEDIA_SERVER_PORT = 8200;
    /** Where the app's manual/ManualUrlDownloader reads the manuals' model table (-Davcontroller.manual.host=&lt;address&gt;:8080). */
    static final String MANUALS_PATH = "/asg/model/";

    private final String address;
    private final Receiver receiver;
    private final BdPlayer bd;
    private final JsonApi json;
    private final AvTransport renderer;
    private final MediaServer mediaServer;
    /** JSON API requests, oldest first, as "main/setVolume?volume=25". */
    private final List<String> jsonLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer mediaHttp;
    private Events events;
    /** Key of the encrypted-path replies: random per run, so no client can read them. */
    private final byte[] secureKey = new byte[16];
    private final byte[] secureIv = new byte[16];
    private HttpServer receiverServer;
    private HttpServer bdServer;
    private SsdpResponder ssdp;
    private DatagramSocket wolSocket;
    private ExecutorService pool;
    private volatile int wakeCount;
    /** Manual files asked for ("GET path -> status"), oldest first. */
    private final List<String> manualLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean stopped;

    private StandIn(String address) {
        this.address = address;
        this.receiver = new Receiver(address, RECEIVER_PORT);
        this.bd = new BdPlayer(address, BD_PORT);
        this.json = new JsonApi(receiver);
        this.mediaServer = new MediaServer(this.address, MEDIA_SERVER_PORT);
        this.receiver.mediaServer = this.mediaServer;
        this.renderer = new AvTransport(this.address, 1000L * Long.getLong("standin.trackSeconds", 10L));
        java.security.SecureRandom random = new java.security.SecureRandom();
        random.nextBytes(secureKey);
        random.nextBytes(secureIv);
    }

    /** Starts everything on address (a loopback address other than 127.0.0.1 for the manual-IP screen). */
    public static StandIn start(String address) throws IOException {
        InetAddress a = InetAddress.getByName(address);
        if (!a.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in only listens on loopback addresses: " + address);
        }
        StandIn s = new StandIn(a.getHostAddress());
        try {
            s.open();
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    private void open() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in http");
            t.setDaemon(true);
            return t;
        });
        receiverServer = HttpServer.create(new InetSocketAddress(address, RECEIVER_PORT), 16);
        receiverServer.createContext(Receiver.DESCRIPTION_PATH, ex -> get(ex, receiver::description));
        receiverServer.createContext(Receiver.UNIT_DESC_PATH, ex -> get(ex, receiver::unitDescription));
        receiverServer.createContext(Receiver.CONTROL_PATH, ex -> {
            Map<String, Object> before = json.snapshot();
            control(ex, receiver);
            changed(before);
        });
        receiverServer.createContext(Literals.JSON_BASE_PATH, this::jsonRequest);
        receiverServer.createContext(AvTransport.CONTROL_PATH, ex -> soap(ex, renderer::handle));
        receiverServer.createContext(MANUALS_PATH, ex -> {
            String body = manuals(ex.getRequestURI().getPath());
            manualLog.add("GET " + ex.getRequestURI().getPath() + " -> " + (body == null ? 404 : 200));
            send(ex, body == null ? 404 : 200, "application/json", body == null ? "" : body);
        });
        receiverServer.createContext("/standin/log", ex -> get(ex, () -> "requests:\n" + String.join("\n", receiver.requestLog())
                + "\nkeys:\n" + String.join("\n", receiver.keyLog()) + "\nmanuals:\n" + String.join("\n", manualLog)
                + "\nrenderer:\n" + String.join("\n", renderer.log()) + "\n"));
        receiverServer.setExecutor(pool);
        bdServer = HttpServer.create(new InetSocketAddress(address, BD_PORT), 16);
        bdServer.createContext(Literals.BD_DESCRIPTION_PATH, ex -> get(ex, bd::description));
        bdServer.createContext(BdPlayer.CONTROL_PATH, ex -> control(ex, bd));
        bdServer.createContext("/standin/log", ex -> get(ex, () -> "requests:\n" + String.join("\n", bd.requestLog())
                + "\nkeys:\n" + String.join("\n", bd.keyLog()) + "\n"));
        bdServer.setExecutor(pool);
        mediaHttp = HttpServer.create(new InetSocketAddress(address, MEDIA_SERVER_PORT), 16);
        mediaHttp.createContext(MediaServer.DESCRIPTION_PATH, ex -> get(ex, mediaServer::description));
        mediaHttp.createContext(MediaServer.CONTROL_PATH, ex -> soap(ex, mediaServer::handle));
        mediaHttp.createContext(MediaServer.MEDIA_PATH, ex -> {
            byte[] file = mediaServer.file(ex.getRequestURI().getPath().substring(MediaServer.MEDIA_PATH.length()));
            if (file == null || !"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            ex.close();
        });
        mediaHttp.setExecutor(pool);
        events = new Events(address);
        ssdp = new SsdpResponder(address, SSDP_PORT);
        ssdp.add(new SsdpResponder.Target("urn:schemas-upnp-org:device:MediaRenderer:1", receiver.udn, receiverDescriptionUrl()));
        ssdp.add(new SsdpResponder.Target("urn:schemas-upnp-org:device:MediaRenderer:1", bd.udn, bdDescriptionUrl()));
        ssdp.add(new SsdpResponder.Target(MediaServer.DEVICE_TYPE, mediaServer.udn, mediaServerDescriptionUrl()));
        receiverServer.start();
        bdServer.start();
        mediaHttp.start();
        ssdp.start();
        try {
            wolSocket = new DatagramSocket(new InetSocketAddress(address, WOL_PORT));
            Thread t = new Thread(this::wolLoop, "stand-in WoL " + address);
            t.setDaemon(true);
            t.start();
        } catch (SocketException e) {
            wolSocket = null;
        }
    }

    private void wolLoop() {
        byte[] buf = new byte[512];
        while (wolSocket != null && !wolSocket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                wolSocket.receive(p);
            } catch (IOException e) {
                return;
            }
            // Magic packet: 6 x 0xFF, then the MAC 16 times.
            if (p.getLength() < 102) {
                continue;
            }
            byte[] d = p.getData();
            boolean sync = true;
            for (int i = 0; i < 6; i++) {
                sync &= d[p.getOffset() + i] == (byte) 0xFF;
            }
            if (!sync) {
                continue;
            }
            StringBuilder mac = new StringBuilder();
            for (int i = 6; i < 12; i++) {
                mac.append(String.format("%02X", d[p.getOffset() + i] & 0xFF));
            }
            wakeCount++;
            Map<String, Object> before = json.snapshot();
            receiver.wake(mac.toString());
            bd.wake(mac.toString());
            changed(before);
        }
    }

    /**
     * The manuals' model table (each model here, with the URL of its language table) or a model's
     * language table (language to the manual's URL, relative to the table); null for any other path.
     */
    private String manuals(String path) {
        String[] models = {Receiver.MODEL_NAME, BdPlayer.MODEL_NAME};
        Map<String, Object> table = new java.util.LinkedHashMap<>();
        for (String m : models) {
            if (path.equals(MANUALS_PATH + m + ".json")) {
                return Json.write(Json.obj("en", "manual/" + m + "_en.pdf", "de", "manual/" + m + "_de.pdf"));
            }
            table.put(m, "http://" + address + ":" + RECEIVER_PORT + MANUALS_PATH + m + ".json");
        }
        return path.equals(MANUALS_PATH + "modelTable_AVC.json") ? Json.write(table) : null;
    }

    /** Sends the event for what changed since before (nothing when nothing changed). */
    private void changed(Map<String, Object> before) {
        Map<String, Object> ev = JsonApi.event(before, json.snapshot());
        if (ev != null) {
            events.send(Json.write(ev));
        }
    }

    private void jsonRequest(HttpExchange ex) throws IOException {
        events.register(ex.getRemoteAddress().getAddress(), ex.getRequestHeaders().getFirst("X-AppPort"));
        String rest = ex.getRequestURI().getRawPath().substring(Literals.JSON_BASE_PATH.length());
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (rest.startsWith("secure/")) {
            // The encrypted path: the reply is encrypted with a key only this run knows, as a
            // device answers a client that does not hold its key.
            byte[] out = encrypt(Json.write(Json.obj("response_code", JsonApi.OK)));
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            ex.close();
            return;
        }
        if (!rest.startsWith("v1/")) {
            send(ex, 404, "text/plain", "");
            return;
        }
        Map<String, Object> before = json.snapshot();
        String query = ex.getRequestURI().getRawQuery();
        jsonLog.add(rest.substring(3) + (query == null ? "" : "?" + query));
        Map<String, Object> reply = json.handle(rest.substring(3), query, body);
        send(ex, 200, "application/json", Json.write(reply));
        changed(before);
    }

    private byte[] encrypt(String text) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = java.util.Arrays.copyOf(plain, (plain.length / 256 + 1) * 256);
            java.util.Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(secureKey, "AES"),
                    new javax.crypto.spec.IvParameterSpec(secureIv));
            return c.doFinal(padded);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static void get(HttpExchange ex, Supplier<String> body) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "");
            return;
        }
        String b = body.get();
        send(ex, 200, b.startsWith("<?xml") ? "text/xml; charset=\"utf-8\"" : "text/plain; charset=utf-8", b);
    }

    /** The body of a POST; any other method is answered 405 and gives null. */
    private static String postBody(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "");
            return null;
        }
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void control(HttpExchange ex, XmlDevice device) throws IOException {
        String body = postBody(ex);
        if (body != null) {
            send(ex, 200, "text/xml; charset=\"utf-8\"", device.control(body));
        }
    }

    /** A SOAP request to a UPnP service, whose handle answers {HTTP status, body}. */
    private static void soap(HttpExchange ex, java.util.function.BiFunction<String, String, Object[]> handle) throws IOException {
        String body = postBody(ex);
        if (body != null) {
            Object[] reply = handle.apply(ex.getRequestHeaders().getFirst("SOAPACTION"), body);
            send(ex, (Integer) reply[0], "text/xml; charset=\"utf-8\"", (String) reply[1]);
        }
    }

    public String address() {
        return address;
    }

    public String receiverDescriptionUrl() {
        return "http://" + address + ":" + RECEIVER_PORT + Receiver.DESCRIPTION_PATH;
    }

    public String receiverControlUrl() {
        return "http://" + address + ":" + RECEIVER_PORT + Receiver.CONTROL_PATH;
    }

    public String receiverUnitDescriptionUrl() {
        return "http://" + address + ":" + RECEIVER_PORT + Receiver.UNIT_DESC_PATH;
    }

    public String bdDescriptionUrl() {
        return "http://" + address + ":" + BD_PORT + Literals.BD_DESCRIPTION_PATH;
    }

    public String bdControlUrl() {
        return "http://" + address + ":" + BD_PORT + BdPlayer.CONTROL_PATH;
    }

    public String mediaServerDescriptionUrl() {
        return "http://" + address + ":" + MEDIA_SERVER_PORT + MediaServer.DESCRIPTION_PATH;
    }

    public String receiverUdn() {
        return receiver.udn;
    }

    /** Text of the receiver's state at an element path such as Main_Zone/Volume/Lvl/Val. */
    public String receiverState(String path) {
        return receiver.text(path);
    }

    public String bdState(String path) {
        return bd.text(path);
    }

    /** Control requests the receiver got ("GET path", "PUT path = value"), oldest first. */
    public List<String> receiverRequests() {
        return receiver.requestLog();
    }

    public List<String> bdRequests() {
        return bd.requestLog();
    }

    /** Keys the receiver got (zone or source, then key). */
    public List<String> receiverKeys() {
        return receiver.keyLog();
    }

    /** Keys the BD player got ("7C80 Power", ...). */
    public List<String> bdKeys() {
        return bd.keyLog();
    }

    /** Files the renderer fetched on Play: "uri -> HTTP status, n bytes", oldest first. */
    public List<String> rendererFetches() {
        List<String> out = new java.util.ArrayList<>();
        for (AvTransport.Fetch f : renderer.fetches()) {
            out.add(f.toString());
        }
        return out;
    }

    /** Transport state the renderer reports (PLAYING, PAUSED_PLAYBACK, STOPPED, NO_MEDIA_PRESENT). */
    public String rendererState() {
        return renderer.state();
    }

    /** JSON API requests the receiver got ("main/setVolume?volume=25"), oldest first. */
    public List<String> jsonRequests() {
        return new java.util.ArrayList<>(jsonLog);
    }

    /** JSON event datagrams sent so far, oldest first. */
    public List<String> eventsSent() {
        return events.sent();
    }

    public String jsonBaseUrl() {
        return "http://" + address + ":" + RECEIVER_PORT + Literals.JSON_BASE_PATH + "v1/";
    }

    /** M-SEARCH requests answered so far. */
    public int ssdpSearches() {
        return ssdp == null ? 0 : ssdp.searchCount();
    }

    /** Magic packets received so far (0 when the Wake-on-LAN port could not be bound). */
    public int wakeCount() {
        return wakeCount;
    }

    public boolean wolListening() {
        return wolSocket != null;
    }

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (ssdp != null) {
            ssdp.stop();
        }
        if (receiverServer != null) {
            receiverServer.stop(0);
        }
        if (bdServer != null) {
            bdServer.stop(0);
        }
        if (mediaHttp != null) {
            mediaHttp.stop(0);
        }
        if (wolSocket != null) {
            wolSocket.close();
        }
        if (events != null) {
            events.close();
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** Usage: StandIn [loopback address, default 127.0.0.2]. Runs until stopped. */
    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : DEFAULT_ADDRESS;
        StandIn s = start(address);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in devices on " + s.address() + ":");
        System.out.println("  SSDP responder   udp " + s.address() + ":" + SSDP_PORT + " (MediaRenderer: receiver + BD player; MediaServer)");
        System.out.println("  receiver         " + s.receiverDescriptionUrl());
        System.out.println("    unit desc.     " + s.receiverUnitDescriptionUrl());
        System.out.println("    XML control    " + s.receiverControlUrl());
        System.out.println("    JSON API       " + s.jsonBaseUrl() + " (events to the X-AppPort of each client)");
        System.out.println("    AVTransport    http://" + s.address() + ":" + RECEIVER_PORT + AvTransport.CONTROL_PATH);
        System.out.println("  BD player        " + s.bdDescriptionUrl());
        System.out.println("    XML control    " + s.bdControlUrl());
        System.out.println("  media server     " + s.mediaServerDescriptionUrl());
        System.out.println("  manuals' models  http://" + s.address() + ":" + RECEIVER_PORT + MANUALS_PATH + "modelTable_AVC.json");
        System.out.println("  Wake-on-LAN      " + (s.wolListening() ? "udp " + s.address() + ":" + WOL_PORT : "not listening (port " + WOL_PORT + " not free)"));
        System.out.println("  request/key logs http://" + s.address() + ":" + RECEIVER_PORT + "/standin/log, http://" + s.address() + ":" + BD_PORT + "/standin/log");
        System.out.println("Point the app here with -Davcontroller.ssdp.address=" + s.address() + " -Davcontroller.wol.address=" + s.address()
                + " -Davcontroller.manual.host=" + s.address() + ":" + RECEIVER_PORT + " (or manual IP " + s.address() + ").");
        Thread.currentThread().join();
    }
}

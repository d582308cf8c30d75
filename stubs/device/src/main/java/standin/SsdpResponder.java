// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers SSDP M-SEARCH requests that reach address:1900 (the app sends them there when the system
 * property avcontroller.ssdp.address names this address). Each device whose type matches the ST
 * header (or ssdp:all) gets one unicast reply to the sender with its LOCATION, USN and ST. Replies
 * go only to loopback senders.
 */
final class SsdpResponder implements Runnable {
    /** One answering device: its UPnP device type, UDN and description URL. */
    static final class Target {
        final String deviceType;
        final String udn;
        final String location;

        Target(String deviceType, String udn, String location) {
            this.deviceType = deviceType;
            this.udn = udn;
            this.location = location;
        }
    }

    private final DatagramSocket socket;
    private final List<Target> targets = new ArrayList<>();
    private final Thread thread;
    private volatile boolean running = true;
    private int searches;

    SsdpResponder(String address, int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(address, port));
        thread = new Thread(this, "stand-in SSDP " + address);
        thread.setDaemon(true);
    }

    void add(Target t) {
        synchronized (targets) {
            targets.add(t);
        }
    }

    void start() {
        thread.start();
    }

    synchronized int searchCount() {
        return searches;
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                if (running) {
                    System.err.println("[stand-in] SSDP receive: " + e);
                }
                return;
            }
            String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            InetAddress from = packet.getAddress();
            if (!msg.startsWith("M-SEARCH") || !from.isLoopbackAddress()) {
                continue;
            }
            String st = header(msg, "ST");
            if (st == null) {
                continue;
            }
            synchronized (this) {
                searches++;
            }
            List<Target> copy;
            synchronized (targets) {
                copy = new ArrayList<>(targets);
            }
            for (Target t : copy) {
                if (!st.equals("ssdp:all") && !st.equals(t.deviceType) && !st.equals("upnp:rootdevice")) {
                    continue;
                }
                String reply = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: " + t.location + "\r\n"
                        + "SERVER: Linux/1.0 UPnP/1.0 StandIn/1.0\r\n"
                        + "ST: " + st + "\r\n"
                        + "USN: " + t.udn + "::" + t.deviceType + "\r\n"
                        + "\r\n";
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                try {
                    socket.send(new DatagramPacket(out, out.length, from, packet.getPort()));
                } catch (IOException e) {
                    System.err.println("[stand-in] SSDP send: " + e);
                }
            }
        }
    }

    /** Value of a header line (case-insensitive name), or null. */
    static String header(String msg, String name) {
        for (String line : msg.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    void stop() {
        running = false;
        socket.close();
    }
}
